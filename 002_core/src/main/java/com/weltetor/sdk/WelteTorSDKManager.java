package com.weltetor.sdk;

import android.app.Application;

import com.weltetor.core.XJSDK;
import com.weltetor.core.sdk.Account;
import com.weltetor.core.sdk.Sdk;
import com.weltetor.sdk.bean.WelteTorUserInfo;
import com.weltetor.sdk.interfaces.WelteTorSdkCallback;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's public API. Every answer reaches its callback on the main thread.
 */
public class WelteTorSDKManager {
    private static final WelteTorSDKManager instance = new WelteTorSDKManager();

    private WelteTorSDKManager() {
    }

    public static WelteTorSDKManager getInstance() {
        return instance;
    }

    /**
     * @param options sdk_appid (required), oaid, msaid (defaults to oaid), sdk_version
     */
    public void init(Application application, JSONObject options, WelteTorSdkCallback<Boolean> callback) {
        XJSDK.init(application);
        CallbackDispatcher.call(callback, info -> Sdk.getInstance().init(options, info));
    }

    /** Answers the S256 code challenge, for which the app's backend obtains an auth code. */
    public void login(WelteTorUserInfo userInfo, WelteTorSdkCallback<String> callback) {
        CallbackDispatcher.call(callback, info -> Account.login(userInfo.toJson(), info));
    }

    /** Exchanges the auth code; answers the SDK user id. */
    public void setAuthCode(String authCode, WelteTorSdkCallback<String> callback) {
        CallbackDispatcher.call(callback, info -> Sdk.getInstance().setAuthCode(authCode, info));
    }

    public void logout(WelteTorSdkCallback<Boolean> callback) {
        CallbackDispatcher.call(callback, Account::logout);
    }

    /**
     * @param value the ad's value (eCPM)
     * @param type  the kind of ad
     * @param label the ad's description
     */
    public void submitAdData(String value, int type, String label, WelteTorSdkCallback<Boolean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("value", value);
        params.put("type", type);
        params.put("label", label);
        CallbackDispatcher.call(callback, info -> Account.submitAdData(new JSONObject(params), info));
    }
}
