/*
 * Builds the benefits-page fragment for a view type and returns it through the callback id parsed
 * from the caller's JSON callback info. The public method first makes sure a logged-in user has a
 * home URL, fetching version info when it is missing, and then calls the private builder. The
 * builder maps "home" and "mall_home" to the home URL and "store" to the store URL. It returns
 * null when the matching URL is empty or the type is unknown, and the caller reports that null as
 * SDK_GET_USER_INFO_FAIL.
 */
package com.weltetor.core.sdk;

import androidx.fragment.app.Fragment;

import com.weltetor.core.common.bean.SDKConfig;
import com.weltetor.core.common.bean.SdkCallbackModel;
import com.weltetor.core.common.enums.SdkCoreEnum;
import com.weltetor.core.common.http.api.SdkApi;
import com.weltetor.core.common.http.callback.HttpNetworkCallback;
import com.weltetor.core.common.http.callback.HttpNetworkError;
import com.weltetor.core.common.http.callback.HttpNetworkResponse;
import com.weltetor.core.common.http.utils.SdkLog;
import com.weltetor.core.common.utils.ReflectionUtils;
import com.weltetor.core.common.utils.StringUtils;
import com.weltetor.core.views.XJBenefitsFragment;

import org.json.JSONObject;

/**
 * 福利页面
 */
public class BenefitsUi extends BaseSdk {
    /**
     * 获取福利页Fragment
     * @param viewType type
     * @param callbackInfo 回调信息
     */
    public static void getFragment(String viewType, JSONObject callbackInfo) {
        try {

            // Parsed before the login check, so the asynchronous handlers below can still answer
            // the same callback id.
            SdkCallbackModel callback = ReflectionUtils.getSdkCallbackModel(callbackInfo);

            // 没有首页，则尝试调用版本接口
            if (SDKConfig.getInstance().isLogin()
                    && StringUtils.isEmpty(SDKConfig.getInstance().getHomeUrl())) {
                // A logged-in user with no home URL fetches the version info first. A response that
                // gives a home URL runs this whole method again; one that leaves it empty answers
                // the error, so the request is not repeated.
                SdkApi.initSdkVersion(new HttpNetworkCallback() {
                    @Override
                    public void onSuccess(HttpNetworkResponse response) {
                        // 再次调用当前方法
                        if (!StringUtils.isEmpty(SDKConfig.getInstance().getHomeUrl())) getFragment(viewType, callbackInfo);
                        else ReflectionUtils.invokeSdkCallbackError(callback.getCallbackId(), SdkCoreEnum.SDK_GET_USER_INFO_FAIL);
                    }

                    @Override
                    public void onError(HttpNetworkError error) {
                        ReflectionUtils.invokeSdkCallbackError(callback.getCallbackId(), SdkCoreEnum.SDK_GET_USER_INFO_FAIL);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                // The answer comes later from the handler above, so the fragment code below runs
                // only in the repeated call.
                return;
            }

            // A user who is not logged in never triggers the fetch, so "home" with an empty home
            // URL gives null here and ends in the error callback.
            Fragment fragment = getFragment(viewType);

            SdkLog.info("获取Fragment 收到的2:" + viewType + " , " + fragment);
            SdkLog.info("获取Fragment 收到的3:" + SDKConfig.getInstance().getHomeUrl() + " , " + SDKConfig.getInstance().getStoreUrl());

            if (fragment != null) {
                ReflectionUtils.invokeSdkCallbackSuccess(callback.getCallbackId(), SdkCoreEnum.SDK_SUCCESS, fragment);
            }else {
                ReflectionUtils.invokeSdkCallbackError(callback.getCallbackId(), SdkCoreEnum.SDK_GET_USER_INFO_FAIL);
            }

        }catch (Exception e){
            // Any failure, including one thrown by a callback invocation, is rethrown unchecked,
            // and no error callback is sent for it.
            throw new RuntimeException(e);
        }
    }

    private static Fragment getFragment(String viewType) {
        Fragment fragment = null;

        // Both home variants depend on the home URL only, and the original viewType string is
        // passed to the fragment unchanged.
        final boolean viewTypeHome= "home".equals(viewType) || "mall_home".equals(viewType);

        if(viewTypeHome){
            if (!StringUtils.isEmpty(SDKConfig.getInstance().getHomeUrl())) {
                fragment = new XJBenefitsFragment(viewType);
            }
        }else if ("store".equals(viewType)){
            // "store" needs the store URL, not the home URL, so it can fail even after the home
            // URL has been fetched.
            if (!StringUtils.isEmpty(SDKConfig.getInstance().getStoreUrl())) {
                fragment = new XJBenefitsFragment(viewType);
            }
        }
        return fragment;
    }

}
