package com.weltatra.ztdh.app.activity.login;

import android.os.Bundle;

import com.weltatra.ztdh.app.base.BaseActivity;
import com.weltatra.ztdh.app.databinding.AcLoginCenterBinding;

/** The login screen a guest is sent to. */
public class LoginCenterActivity extends BaseActivity<AcLoginCenterBinding> {

    @Override
    public void initHeadView(Bundle savedInstanceState) {
    }

    @Override
    public void initView() {
    }

    @Override
    public void bodyMethod() {
    }
}
