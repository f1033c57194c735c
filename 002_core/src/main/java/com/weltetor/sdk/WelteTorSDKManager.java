package com.weltetor.sdk;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.weltetor.core.XJSDK;
import com.weltetor.core.sdk.Account;
import com.weltetor.core.sdk.BenefitsUi;
import com.weltetor.core.sdk.PageHost;
import com.weltetor.core.sdk.Sdk;
import com.weltetor.core.views.PageRequest;
import com.weltetor.sdk.bean.WelteTorUserInfo;
import com.weltetor.sdk.bean.WelteTorViewType;
import com.weltetor.sdk.interfaces.OnAdControlCallback;
import com.weltetor.sdk.interfaces.WelteTorAdControl;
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

    /**
     * The SDK's page of the view type; logged in without the SDK config yet, the config is fetched
     * first. Without the page's URL: onError SDK_GET_USER_INFO_FAIL.
     */
    public void getFragment(WelteTorViewType viewType, WelteTorSdkCallback<Fragment> callback) {
        CallbackDispatcher.call(callback, info -> BenefitsUi.getFragment(viewType.value, info));
    }

    /** Every page switch of the fragment (shortVideo, video, my, novel, invite) reaches the callback. */
    public void registerSwitchView(Fragment fragment, WelteTorSdkCallback<String> callback) {
        PageHost.registerSwitchView(fragment, CallbackDispatcher.register(callback));
    }

    /** Every ad, user-info and logout request of the pages reaches the control; the callback answers true. */
    public void registerSdkListener(WelteTorAdControl control, WelteTorSdkCallback<Boolean> callback) {
        JSONObject listener = CallbackDispatcher.register(new WelteTorSdkCallback<PageRequest>() {
            @Override
            public void onSuccess(PageRequest request, Integer code, String message) {
                if (request.action == PageRequest.Action.AD) {
                    control.onAdLoad(request.adType, new OnAdControlCallback() {
                        @Override
                        public void onAdReward(String transId, String ecpm) {
                            request.answer("onAdReward", transId, ecpm);
                        }

                        @Override
                        public void onAdClose() {
                            request.answer("onAdClose");
                        }
                    });
                } else if (request.action == PageRequest.Action.USER_INFO) {
                    control.updateUserInfo(user -> request.answer("onUserInfo", user.toJson()));
                } else {
                    control.onLogout();
                }
            }
        });
        CallbackDispatcher.call(callback, info -> PageHost.registerSdkListener(listener, info));
    }

    /** Hands the host activity's result to the SDK page. */
    public void onSdkActivityResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    /** Hands the host activity's permission result to the SDK page. */
    public void onSdkRequestPermissionsResult(Fragment fragment, int requestCode, String[] permissions, int[] grantResults) {
        fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
