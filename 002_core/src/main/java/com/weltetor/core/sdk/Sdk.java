/*
 * Singleton for the SDK's core lifecycle. init stores the app id, OAID/MSAID and the caller's API
 * version in shared preferences, opens the request database and answers the callback. It then
 * starts a version check, a background retry of failed requests and two optional third-party SDK
 * setups. setAuthCode sends an auth code with the stored app id and the pkceParams code verifier,
 * then saves the returned user id and token. reportEvent forwards events only while logged in.
 * Every result goes back through ReflectionUtils, keyed by the callback id parsed from
 * callbackInfo.
 */
package com.weltetor.core.sdk;

import com.flashgame.xswsdk.XSWManager;
import com.flashgame.xswsdk.XswConfig;
import com.xianwan.sdklibrary.helper.XWAdSdk;
import com.weltetor.core.XJSDK;
import com.weltetor.core.common.bean.SDKConfig;
import com.weltetor.core.common.bean.SdkCallbackModel;
import com.weltetor.core.common.bean.SdkUserInfo;
import com.weltetor.core.common.databases.HttpDatabasesManager;
import com.weltetor.core.common.enums.SdkCoreEnum;
import com.weltetor.core.common.http.api.SdkApi;
import com.weltetor.core.common.http.callback.HttpNetworkCallback;
import com.weltetor.core.common.http.callback.HttpNetworkError;
import com.weltetor.core.common.http.callback.HttpNetworkResponse;
import com.weltetor.core.common.http.utils.SdkLog;
import com.weltetor.core.common.utils.ReflectionUtils;
import com.weltetor.core.common.utils.SdkSPUtils;
import com.weltetor.core.common.utils.StringUtils;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * SDK核心生命周期、方法
 */
public class Sdk extends BaseSdk {
    /**
     * Created lazily by getInstance; the second null check inside the lock keeps two racing
     * threads from each creating an instance.
     */
    private static Sdk instance = null;
    private Sdk() {}
    public static Sdk getInstance() {
        if (instance == null) {
            synchronized (Sdk.class) {
                if (instance == null) {
                    instance = new Sdk();
                }
            }
        }
        return instance;
    }

    private static String TAG = "SDK Core";

    /**
     * 初始化
     */
    public void init(JSONObject options, JSONObject callbackInfo) {
        SdkCallbackModel callback = ReflectionUtils.getSdkCallbackModel(callbackInfo);

        try {
            // A missing "sdk_appid" throws here, which sends SDK_INIT_FAIL and rethrows, so
            // nothing after it is stored.
            String sdkAppId = options.getString("sdk_appid");

            // 保存SdkAppId
            SdkSPUtils.setSdkAppId(sdkAppId);

            // 设置OAID
            if (options.has("oaid")) {
                SdkSPUtils.setSdkOAID(options.getString("oaid"));
            }

            // 设置MSAID
            if (options.has("msaid")) {
                SdkSPUtils.setSdkMsaID(options.getString("msaid"));
            }else if (options.has("oaid")) {
                // With only "oaid":"x" given, "x" is saved as both the OAID and the MSAID.
                SdkSPUtils.setSdkMsaID(options.getString("oaid")); // 默认等于OAID
            }

            // 设置SDK调用版本号
            if (options.has("sdk_version")) {
                XJSDK.sdkApiVersion = options.getString("sdk_version");
            }

            // 初始化数据库
            HttpDatabasesManager.getInstance().init(XJSDK.getApplication());

            // 初始化成功
            ReflectionUtils.invokeSdkCallbackSuccess(callback.getCallbackId(), SdkCoreEnum.SDK_INIT_SUCCESS, true);

        }catch (Exception e){
            // Guarded on its own so that a failure while reporting the error cannot replace the
            // original exception rethrown below.
            try {
                String callbackId = callback.getCallbackId();
                // 初始化失败
                ReflectionUtils.invokeSdkCallbackError(callbackId, SdkCoreEnum.SDK_INIT_FAIL);
            }catch (Exception e1){
                e1.printStackTrace();
            }
            throw new RuntimeException(e);
        }


        // Reached only after a successful init, because the failure path rethrows; the version
        // check passes a null callback, so its result is not reported here.
        checkUpdate();
        checkNetworkError();
        initGame();
        initMission();
    }

    private void checkNetworkError() {
        // Runs on a separate thread so that init returns without waiting on the database and
        // network retries.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 尝试重试所有请求
                SdkLog.debug("重试所有错误请求");
                HttpDatabasesManager.getInstance().retryPendingRequests();
            }
        }).start();
    }

    /**
     * 设置授权码<br>
     * 通过授权码获取token
     */
    public void setAuthCode(String authCode, JSONObject callbackInfo){
        SdkCallbackModel callback = ReflectionUtils.getSdkCallbackModel(callbackInfo);
        try {

            // Without stored PKCE parameters, there is no code verifier to send, so the call fails
            // at once with no request.
            if (pkceParams == null) {
                ReflectionUtils.invokeSdkCallbackError(callback.getCallbackId(), SdkCoreEnum.SDK_INIT_FAIL_NOT_VERIFIER);
                return ;
            }

            SdkApi.getAuthCode(SdkSPUtils.getSdkAppId(), authCode, SdkSPUtils.getSdkAppUserInfo(), pkceParams.getCodeVerifier(), new HttpNetworkCallback() {
                @Override
                public void onSuccess(HttpNetworkResponse response) {
                    // 响应含令牌，不写入日志
                    SdkLog.info(TAG, "授权码换取token返回");

                    try {
                        JSONObject result  = new JSONObject(response.getResponseBody());

                        // A body whose code is not 200 is passed back with the server's own code
                        // and message rather than an SDK enum.
                        if (result.getInt("code") != 200){
                            ReflectionUtils.invokeSdkCallbackError(callback.getCallbackId(), result.getInt("code"), result.getString("message"));
                            return ;
                        }

                        final String sdkUserId = result.getJSONObject("result").getString("sdk_user_id");
                        final String token = result.getJSONObject("result").getString("token");
                        final String expireAt = result.getJSONObject("result").getString("expire_at");

                        SdkSPUtils.setSdkUserId(sdkUserId);
                        SdkSPUtils.setSdkAppToken(token);

                        // Reads the stored user info, changes only its uid and writes it back as
                        // JSON, so its other fields are kept.
                        SdkUserInfo sdkUserInfo = SdkSPUtils.getSdkAppUserInfo();
                        sdkUserInfo.setSdkUid(sdkUserId);

                        SdkSPUtils.setSdkAppUserInfo(sdkUserInfo.toJson());

                        ReflectionUtils.invokeSdkCallbackSuccess(callback.getCallbackId(), SdkCoreEnum.SDK_AUTH_SUCCESS, new Object[] { sdkUserId });

                        // Cleared only after a full success; a failed exchange keeps the verifier,
                        // so setAuthCode can be called again with a new code.
                        pkceParams = null;
                    } catch (Exception e) {
                        SdkLog.error(e);
                        ReflectionUtils.invokeSdkCallbackError(callback.getCallbackId(), SdkCoreEnum.SDK_AUTH_FAIL);
                    }
                }

                @Override
                public void onError(HttpNetworkError error) {
                    SdkLog.error(error.getErrorMessage()+ " code = "+error.getErrorCode());
                    ReflectionUtils.invokeSdkCallbackError(callback.getCallbackId(), error.getErrorCode(), error.getErrorMessage());
                }

                @Override
                public void onCancel() {

                }
            });
        }catch (Exception e){
            // Covers exceptions raised while starting the request; errors from the request itself
            // arrive through onError.
            ReflectionUtils.invokeSdkCallbackError(callback.getCallbackId(), SdkCoreEnum.SDK_AUTH_FAIL);
        }
    }

    private void checkUpdate(){
        SdkApi.initSdkVersion(null);
    }

    /**
     * 上报事件<br>
     * 将参数转发到接口<br>
     * 注：仅支持登陆后调用，
     * @param params 参数
     * @param callbackInfo 回调
     */
    public void reportEvent(JSONObject params, JSONObject callbackInfo) {
        try {

            // Without a login, the method returns before parsing the callback, so the caller never
            // gets an answer.
            if (!SDKConfig.getInstance().isLogin()) {
                return;
            }

            SdkCallbackModel callback = ReflectionUtils.getSdkCallbackModel(callbackInfo);

            JSONObject data = new JSONObject();
            data.put("watch_type", params.getString("eventType"));
            // Because the caller's "data" keys are copied afterwards, a data object that holds
            // "watch_type" or "action_id" overwrites these two values.
            data.put("action_id", "" + System.currentTimeMillis());

            final JSONObject newData = params.getJSONObject("data");
            for (Iterator<String> it = newData.keys(); it.hasNext(); ) {
                String key = it.next();
                data.put(key, newData.get(key));
            }

            SdkApi.reportEvent(data, new HttpNetworkCallback() {
                @Override
                public void onSuccess(HttpNetworkResponse response) {
                    SdkLog.info(TAG, "上报数据:" + response.getResponseBody());
                    ReflectionUtils.invokeSdkCallbackSuccess(callback.getCallbackId(), SdkCoreEnum.SDK_SUCCESS, true);
                }

                @Override
                public void onError(HttpNetworkError error) {
                    SdkLog.error(TAG, "上报数据失败:" + error.toString());
                    ReflectionUtils.invokeSdkCallbackError(callback.getCallbackId(), error.getErrorCode(), error.getErrorMessage());

                }

                @Override
                public void onCancel() {

                }
            });
        } catch (Exception e) {
            // A missing "eventType" or "data" ends up here and answers the callback with SDK_FAIL.
            SdkLog.error(e);
            ReflectionUtils.invokeSdkCallbackError(ReflectionUtils.getSdkCallbackModel(callbackInfo).getCallbackId(), SdkCoreEnum.SDK_FAIL);
        }
    }

    /**
     * 初始化游戏SDK
     */
    private void initGame() {
        // The game SDK is set up only when its ext config entry exists and both its id and secret
        // are non-empty; otherwise init silently skips it.
        final String key = "xianwan";
        if (XJSDK.sdkConfig == null ||
                !XJSDK.sdkConfig.hasExtConfig(key)) return;
        String gameAppId = XJSDK.sdkConfig.getExtConfig(key).getId();
        String gameSecret = XJSDK.sdkConfig.getExtConfig(key).getSecret();
        if (StringUtils.isEmpty(gameAppId, gameSecret)) return;
        SdkLog.info("初始化游戏SDK", gameAppId);
        XWAdSdk.init(gameAppId, gameSecret);
        // Turns on the game SDK's own logging after each successful setup.
        XWAdSdk.showLOG(true);
    }

    /**
     * 初始化任务SDK
     */
    private void initMission() {
        // Uses the same rule as initGame: a missing entry, id or secret skips the setup without
        // any error.
        final String key = "shanyou";
        if (XJSDK.sdkConfig == null ||
                !XJSDK.sdkConfig.hasExtConfig(key)) return;
        String channelId = XJSDK.sdkConfig.getExtConfig(key).getId();
        String secretKey = XJSDK.sdkConfig.getExtConfig(key).getSecret();
        if (StringUtils.isEmpty(channelId, secretKey)) return;
        SdkLog.info("初始化任务SDK", channelId);
        // The channel id and secret key are passed to the task SDK as one config object.
        XswConfig xswConfig = new XswConfig(channelId, secretKey);
        XSWManager.setConfig(xswConfig);
    }
}
