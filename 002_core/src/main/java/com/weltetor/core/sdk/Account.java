/*
 * Core entry points the shell calls, each with a callbackInfo whose callback id receives the
 * answer through ReflectionUtils. login stores the user and keeps a new PkceParams in the BaseSdk
 * field, where the later auth-code exchange finds it; logout clears the stored token, user id and
 * user and that pair. submitAdData posts ad data only while SDKConfig reports a login, and answers
 * from the HTTP callback.
 */
package com.weltetor.core.sdk;

import com.weltetor.core.common.bean.SDKConfig;
import com.weltetor.core.common.bean.SdkCallbackModel;
import com.weltetor.core.common.bean.SdkUserInfo;
import com.weltetor.core.common.enums.SdkCoreEnum;
import com.weltetor.core.common.http.api.AccountApi;
import com.weltetor.core.common.http.callback.HttpNetworkCallback;
import com.weltetor.core.common.http.callback.HttpNetworkError;
import com.weltetor.core.common.http.callback.HttpNetworkResponse;
import com.weltetor.core.common.utils.ReflectionUtils;
import com.weltetor.core.common.utils.SdkSPUtils;

import org.json.JSONObject;

/**
 * 用户登录、退出和广告数据上报
 */
public class Account extends BaseSdk {
    /**
     * 登录<br>
     * Keeps the user and makes a fresh PKCE pair. Answers the S256 code challenge, for which the
     * host's backend obtains the auth code that setAuthCode exchanges.
     */
    public static void login(JSONObject userInfo, JSONObject callbackInfo) {
        // With a null callbackInfo the id is null, so the answer is dropped.
        SdkCallbackModel callback = ReflectionUtils.getSdkCallbackModel(callbackInfo);
        try {
            // The user is stored as SdkUserInfo serialises it after parsing, not as the raw JSON
            // that was passed in.
            SdkSPUtils.setSdkAppUserInfo(SdkUserInfo.fromJson(userInfo.toString()).toJson());
            // Each login replaces any pair left from an earlier one.
            pkceParams = new PkceParams();
            ReflectionUtils.invokeSdkCallbackSuccess(callback.getCallbackId(), SdkCoreEnum.SDK_SUCCESS, pkceParams.getCodeChallenge());
        } catch (Exception e) {
            // Any failure becomes a RuntimeException; CallbackDispatcher.call turns it into
            // onError with SDK_FAIL.
            throw new RuntimeException(e);
        }
    }

    /**
     * 退出登录: forgets the token, the user and a pending PKCE pair.
     */
    public static void logout(JSONObject callbackInfo) {
        SdkCallbackModel callback = ReflectionUtils.getSdkCallbackModel(callbackInfo);
        SdkSPUtils.setSdkAppToken(null);
        SdkSPUtils.setSdkUserId(null);
        SdkSPUtils.setSdkAppUserInfo(null);
        AccountApi.removeToken();
        // Clearing the pair means an auth code obtained before logout has no verifier to go with
        // it.
        pkceParams = null;
        ReflectionUtils.invokeSdkCallbackSuccess(callback.getCallbackId(), SdkCoreEnum.SDK_SUCCESS, true);
    }

    /**
     * 上报广告数据 to /api/user/report-points; only when logged in.
     * @param params value, type and label of the ad
     */
    public static void submitAdData(JSONObject params, JSONObject callbackInfo) {
        SdkCallbackModel callback = ReflectionUtils.getSdkCallbackModel(callbackInfo);
        // Logged out, the error is answered at once and no request is made.
        if (!SDKConfig.getInstance().isLogin()) {
            ReflectionUtils.invokeSdkCallbackError(callback.getCallbackId(), SdkCoreEnum.SDK_NOT_LOGIN);
            return;
        }
        try {
            // Works on a copy, so adding action_id leaves the caller's object unchanged.
            JSONObject data = new JSONObject(params.toString());
            // The action id is the current time in milliseconds, as a string.
            data.put("action_id", "" + System.currentTimeMillis());
            AccountApi.reportPoints(data, new HttpNetworkCallback() {
                @Override
                public void onSuccess(HttpNetworkResponse response) {
                    ReflectionUtils.invokeSdkCallbackSuccess(callback.getCallbackId(), SdkCoreEnum.SDK_SUCCESS, true);
                }

                @Override
                public void onError(HttpNetworkError error) {
                    // Passes the HTTP error's own code and message, not an SdkCoreEnum.
                    ReflectionUtils.invokeSdkCallbackError(callback.getCallbackId(), error.getErrorCode(), error.getErrorMessage());
                }

                @Override
                public void onCancel() {
                }
            });
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
