/*
 * Wraps the SDK's user endpoints on top of BaseApi. getAuthCode syncs the user and stores the
 * returned token, reportEvent posts signed report data, and initSdkVersion fetches the core SDK
 * configuration. After a successful sync the caller gets the response first. The token is then set
 * as a global Authorization header and initSdkVersion runs, so the configuration request also
 * carries the new token through the global headers.
 */
package com.weltetor.core.common.http.api;

import com.weltetor.core.XJSDK;
import com.weltetor.core.common.bean.SDKConfig;
import com.weltetor.core.common.bean.SdkConfigCoreBean;
import com.weltetor.core.common.bean.SdkUserInfo;
import com.weltetor.core.common.http.callback.HttpNetworkCallback;
import com.weltetor.core.common.http.callback.HttpNetworkError;
import com.weltetor.core.common.http.callback.HttpNetworkResponse;
import com.weltetor.core.common.http.utils.SdkLog;
import com.weltetor.core.common.utils.AppUtils;
import com.weltetor.core.common.utils.SdkSPUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SdkApi extends BaseApi {

    /**
     * HttpConnectionManager checks for this same path: a report to this URL that fails on its last
     * attempt is saved for resending.
     */
    public static final String report_url = "/api/user/watch-duration/report";

    public static void getAuthCode(String appId, String authCode, SdkUserInfo userInfo, String codeVerifier , HttpNetworkCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject.put("app_id",appId);
            jsonObject.put("auth_code",authCode);
            jsonObject.put("third_user_id",userInfo.getThirdUserId());
            jsonObject.put("third_username",userInfo.getNickName());
            // The nickname fills both third_username and nickname.
            jsonObject.put("nickname",userInfo.getNickName());
            jsonObject.put("avatar_url",userInfo.getAvatarUrl());
            jsonObject.put("phone",userInfo.getPhone());
            jsonObject.put("inviter_third_user_id",userInfo.getParentRecommendUserId());
            jsonObject.put("code_verifier",codeVerifier);


            // 授权码、code_verifier、手机号等不写入日志
            System.out.println("同步数据:"+appId);
            sendPostRequest("/api/user/sync", jsonObject.toString(), new HttpNetworkCallback() {
                @Override
                public void onSuccess(HttpNetworkResponse response) {
                    // The caller is notified before the token is stored, so the caller's onSuccess
                    // cannot rely on the new global header being set yet.
                    callback.onSuccess(response);
                    try{
                        JSONObject object = new JSONObject(response.getResponseBody());
                        // A body whose code is not 200 leaves the token unchanged. A missing
                        // result or token throws and is only logged.
                        if (object.getInt("code") != 200){
                            return;
                        }
                        String token = object.getJSONObject("result").getString("token");
                        addGlobalHeader("Authorization","Bearer "+token);
                        // 先初始化sdk配置
                        initSdkVersion(null);
                    }catch (Exception e){
                        SdkLog.error(e);
                    }
                }

                @Override
                public void onError(HttpNetworkError error) {
                    callback.onError(error);
                }

                @Override
                public void onCancel() {

                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // 上报数据
    public static void reportEvent(JSONObject  data, HttpNetworkCallback callback) {
        try{
            Map<String, String> headers = new HashMap<>();
            headers.put("X-App-Id", SdkSPUtils.getSdkAppId());
            // The signature covers the app id, the action_id value and the full JSON text. If data
            // has no action_id, getString throws before any request is sent, and the caller gets
            // the error wrapped in a RuntimeException.
            headers.put("X-Signature", AppUtils.sign(SdkSPUtils.getSdkAppId(),data.getString("action_id"),data.toString()));

            sendPostRequest(report_url, data.toString(),headers, callback);
        }catch (Exception e){
            throw new RuntimeException(e);
        }

    }

    // 初始化版本
    public static void initSdkVersion(HttpNetworkCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject.put("app_id",SdkSPUtils.getSdkAppId());
            jsonObject.put("core_version",XJSDK.getSdkVersion());


            sendPostRequest("/api/user/sdk-config", jsonObject.toString(), new HttpNetworkCallback() {
                @Override
                public void onSuccess(HttpNetworkResponse response) {
                    try{
                        JSONObject object = response.getJsonObject();
                        if (object.getInt("code")!= 200){
                            return;
                        }

                        JSONObject result = object.getJSONObject("result");
                        SdkConfigCoreBean configBean =new SdkConfigCoreBean();
                        // core_version, core_md5, core_download_url, home_url and
                        // store_manager_url are required. If any is missing, getString throws, the
                        // rest of the update is skipped and the error is only logged. ext_config
                        // is optional, and buildExtConfig receives null when it is absent.
                        configBean.setCoreVersion(result.getString("core_version"));
                        configBean.setCoreMd5(result.getString("core_md5"));
                        configBean.setCoreUrl(result.getString("core_download_url"));

                        JSONArray extConfig = null;
                        if (result.has("ext_config")){
                            extConfig = result.getJSONArray("ext_config");
                        }
                        configBean.buildExtConfig(extConfig);

                        // The home and store URLs are written to the SDKConfig singleton before
                        // configBean.update runs. So if update throws, these two are already set
                        // but XJSDK.sdkConfig keeps its old value.
                        SDKConfig.getInstance().setHomeUrl(result.getString("home_url"));
                        SDKConfig.getInstance().setStoreUrl(result.getString("store_manager_url"));

                        configBean.update();

                        XJSDK.sdkConfig = configBean;

                    }catch (Exception e){
                        SdkLog.error(e);
                    }finally {
                        // 配置保存后再回调，调用方读到的是本次响应的首页地址
                        if (callback!=null){
                            // Runs even when parsing failed, so the caller can get onSuccess for a
                            // response that did not update the configuration.
                            callback.onSuccess(response);
                        }
                    }
                }

                @Override
                public void onError(HttpNetworkError error) {
                    if (callback!=null){
                        callback.onError(error);
                    }

                }

                @Override
                public void onCancel() {

                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }




}
