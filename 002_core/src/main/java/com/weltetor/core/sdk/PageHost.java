package com.weltetor.core.sdk;

import androidx.fragment.app.Fragment;

import com.weltetor.core.common.enums.SdkCoreEnum;
import com.weltetor.core.common.utils.ReflectionUtils;
import com.weltetor.core.views.PageRequest;
import com.weltetor.core.views.XJBenefitsFragment;

import org.json.JSONObject;

/**
 * 福利页与App: where the SDK pages' switch, ad, user-info and logout requests go. Each goes to a
 * registered callback id, which answers every time.
 */
public class PageHost extends BaseSdk {
    private static volatile String listenerId;

    /**
     * 监听页面跳转
     * @param fragment a page of BenefitsUi.getFragment
     * @param callbackInfo the callback of its switches (a page name each)
     */
    public static void registerSwitchView(Fragment fragment, JSONObject callbackInfo) {
        String id = ReflectionUtils.getSdkCallbackModel(callbackInfo).getCallbackId();
        fragment.requireArguments().putString(XJBenefitsFragment.SWITCH_CALLBACK_ID, id);
    }

    /**
     * 注册App的监听
     * @param listenerInfo the callback of every page's requests (a PageRequest each)
     * @param callbackInfo answered true
     */
    public static void registerSdkListener(JSONObject listenerInfo, JSONObject callbackInfo) {
        listenerId = ReflectionUtils.getSdkCallbackModel(listenerInfo).getCallbackId();
        ReflectionUtils.invokeSdkCallbackSuccess(ReflectionUtils.getSdkCallbackModel(callbackInfo).getCallbackId(), SdkCoreEnum.SDK_SUCCESS, true);
    }

    /** Hands a page's request to the app's listener; dropped while none is registered. */
    public static void ask(PageRequest request) {
        ReflectionUtils.invokeSdkCallbackSuccess(listenerId, SdkCoreEnum.SDK_SUCCESS, request);
    }
}
