/*
 * Adapts UserManager.DataCallback for NewLoginPhoneActivity. onResult passes its success flag and
 * data straight to onUserInfo, and onError, like onUserInfo, has an empty body.
 */
package com.weltatra.ztdh.app.activity.login;

import com.library.net.bean.UserInfoBean;
import com.weltatra.ztdh.app.base.UserManager;

/**
 * 获取个人信息的回调
 */
public class UserInfoCallback implements UserManager.DataCallback<UserInfoBean> {
    public final NewLoginPhoneActivity activity;

    public UserInfoCallback(NewLoginPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Exception exception) {

    }

    @Override
    public void onResult(boolean success, UserInfoBean data) {
        onUserInfo(success, data);
    }

    public void onUserInfo(boolean success, UserInfoBean userInfo) {
    }
}
