package com.weltatra.ztdh.app.activity.login;

import android.content.Intent;
import android.os.Bundle;

import com.weltatra.ztdh.app.base.BaseActivity;
import com.weltatra.ztdh.app.databinding.AcLoginCenterBinding;

/** The login screen a guest is sent to: it hands on to the one-click phone login. */
public class LoginCenterActivity extends BaseActivity<AcLoginCenterBinding> {

    @Override
    public void initHeadView(Bundle savedInstanceState) {
    }

    @Override
    public void initView() {
        startActivity(new Intent(mContext, NewLoginPhoneActivity.class));
        finish();
    }

    @Override
    public void bodyMethod() {
    }
}
