/*
 * Links the app's user session to an external SDK: it maps the user bean to the SDK user object,
 * logs in and out, and reports ad revenue and viewing time. Login runs through a chain:
 * loginWelteTor, then LoginCallback, then UserManager.fetchXJAuth, then AuthListener, then
 * setAuthCode, then AuthCallback. Every stage carries the caller's callback forward, so a failure
 * at any stage reaches it through onError, and success ends with onSuccess("", 0, ""). The static
 * loggedIn flag is set true in AuthListener and false on logout. totalReportedMillis adds up
 * durations only while it is not -1.
 */
package app.session;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.library.net.bean.UserInfoBean;
import com.library.net.bean.XJAuthOV;
import com.weltatra.ztdh.app.app.App;
import com.weltatra.ztdh.app.app.AppConfig;
import com.weltatra.ztdh.app.base.UserManager;
import com.weltetor.sdk.WelteTorSDKManager;
import com.weltetor.sdk.bean.WelteTorEventRecord;
import com.weltetor.sdk.bean.WelteTorUserInfo;
import com.weltetor.sdk.interfaces.WelteTorSdkCallback;

import app.config.BuildConfig;
import app.util.StringUtil;
import app.util.ToastUtil;

import java.util.concurrent.TimeUnit;

/**
 * SDK桥接工具类，用于处理SDK相关的操作
 */
public abstract class SdkBridge {
    // SDK登录状态
    public static boolean loggedIn;
    // SDK总上报时长，单位ms
    public static long totalReportedMillis = -1L;

    public static void setLoggedIn(boolean loggedIn) {
        SdkBridge.loggedIn = loggedIn;
    }

    /**
     * Delegates to formatDuration; the debug toast uses it to show totalReportedMillis.
     */
    public static String formatElapsed(long elapsedTimeMs) {
        return SdkBridge.formatDuration(elapsedTimeMs);
    }

    public static String formatDuration(long millis) {
        // Negative input is clamped to zero, so the -1 value of totalReportedMillis prints as
        // 00:00:00.
        if (millis < 0) {
            millis = 0;
        }

        // Each unit takes whole amounts from the remainder and leftover milliseconds are dropped:
        // 3,725,500 ms gives 1 hour, then 2 minutes from 125,500, then 5 seconds from 5,500, which
        // prints "01:02:05". Hours are not capped at 24.
        long hours = TimeUnit.MILLISECONDS.toHours(millis);
        millis -= TimeUnit.HOURS.toMillis(hours);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
        millis -= TimeUnit.MINUTES.toMillis(minutes);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis);

        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }


    public static boolean isLoggedIn() {
        return SdkBridge.loggedIn;
    }

    /**
     * userInfoBean must be non-null because its fields are read directly.
     */
    public static WelteTorUserInfo toWelteTorUserInfo(UserInfoBean userInfoBean) {
        WelteTorUserInfo userInfo = new WelteTorUserInfo();
        userInfo.setUsername(userInfoBean.userName);
        userInfo.setNickName(userInfoBean.nickName);
        // The id and the gold balance are turned into strings by concatenation, so 42 becomes
        // "42".
        userInfo.setThirdUserId(userInfoBean.id + "");
        userInfo.setPhone(userInfoBean.phonenumber);
        //用户头像
        userInfo.setAvatarUrl(userInfoBean.avatar);
        userInfo.setMoney(userInfoBean.balance);
        userInfo.setCoin(userInfoBean.goldBalance + "");
        // When StringUtil.isEmpty reports the parent id empty, an empty string is sent instead of
        // the raw value.
        if (StringUtil.isEmpty(userInfoBean.parentId)) {
            userInfo.setParentRecommendUserId("");
        } else {
            userInfo.setParentRecommendUserId(userInfoBean.parentId);
        }
        return userInfo;
    }

    /**
     * 登录
     *
     * @param userInfoBean 用户登录信息 Bean
     * @param next         SDK在登陆成功后的下一步回调
     */
    public static void loginWelteTor(UserInfoBean userInfoBean, WelteTorSdkCallback next) {
        // The SDK is contacted only when the config flag is on and the user type is non-zero.
        // Otherwise next succeeds at once with empty data and code 0, so callers go on the same
        // way in both cases. loggedIn is not set on that path.
        if (AppConfig.welteTorSdkEnabled && userInfoBean.userType != 0) {
            WelteTorSDKManager.getInstance().login(toWelteTorUserInfo(userInfoBean), new LoginCallback(next));
        } else {
            if (next != null) {
                next.onSuccess("", 0, "");
            }
        }
    }


    /**
     * 退出登录
     */
    public static void logoutWelteTor() {
        // The flag is cleared before the SDK logout is issued, so isLoggedIn returns false at
        // once, whatever the logout result.
        setLoggedIn(false);
        WelteTorSDKManager.getInstance().logout(new WelteTorSdkCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data, Integer code, String message) {
                super.onSuccess(data, code, message);
            }
        });
    }

    public static void reportAdData(long duration, int type, String adJson) {
        // The duration goes to the SDK as a decimal string, so 1500 is sent as "1500".
        WelteTorSDKManager.getInstance().submitAdData(String.valueOf(duration), type, adJson, new WelteTorSdkCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data, Integer code, String message) {
                super.onSuccess(data, code, message);
            }
        });
    }

    /**
     * 上报ECPM到SDK模块
     *
     * @param baseManager 中介管理器
     */
    public static void reportEcpm(MediationBaseManager baseManager, float duration, int type, String adJson) {
        // Nothing is sent when the manager or its shown-ECPM info is null.
        if (baseManager != null) {
            MediationAdEcpmInfo show = baseManager.getShowEcpm();
            if (show != null) {
                String ecpmInitValue = show.getEcpm();
                long ecpm;

                if (ecpmInitValue != null && !ecpmInitValue.isEmpty()) {
                    try {
                        // 判断是否包含小数点
                        if (ecpmInitValue.contains(".")) {
                            // 如果包含小数点，只取整数部分
                            int decimalIndex = ecpmInitValue.indexOf(".");
                            // Only the digits before the first dot are parsed, with no rounding:
                            // "12.97" gives 12. "0.85" gives 0 and is then skipped. ".5" gives an
                            // empty string, which fails to parse and falls back to 0.
                            ecpm = Long.parseLong(ecpmInitValue.substring(0, decimalIndex));
                        } else {
                            // 如果不包含小数点，直接转换
                            ecpm = Long.parseLong(ecpmInitValue);
                        }
                    } catch (NumberFormatException e) {
                        // 解析失败时使用 0
                        ecpm = 0;
                    }
                } else {
                    ecpm = 0;
                }
                // 上报ECPM数据到SDK

                if (ecpm == 0) {
                    // A zero ECPM, whether parsed, missing or unparseable, is never submitted.
                    return;
                }
                // The parsed ECPM goes in the first argument, the slot where reportAdData sends a
                // duration.
                WelteTorSDKManager.getInstance().submitAdData(String.valueOf(ecpm), type, adJson, new WelteTorSdkCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data, Integer code, String message) {
                        super.onSuccess(data, code, message);
                    }
                });
            }
        }
    }


    /**
     * 上报时长
     *
     * @param durationType   上报的事件类型，例如 "short_drama"、"short_video"
     * @param durationMillis 上报时长，单位ms
     */
    public static void reportDuration(String durationType, long durationMillis) {

        // Anything under 2000 ms is dropped: it is not reported and not added to the total. So
        // 1999 ms is skipped and 2000 ms is sent.
        if (durationMillis < 2000) {
            return;
        }

        // While the total stays at -1 it is left alone. Once it is non-negative, each duration is
        // added before the report finishes, so failed reports are counted too.
        if (SdkBridge.totalReportedMillis != -1)
            SdkBridge.totalReportedMillis += durationMillis;

        new WelteTorEventRecord.Builder()
                .setEventType(durationType).setProperties("duration", durationMillis)
                .build().reportEvent(new WelteTorSdkCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data, Integer code, String message) {
                        super.onSuccess(data, code, message);
                        if (BuildConfig.DEBUG) {
                            // Posting to the main looper makes the toast run on the UI thread,
                            // whichever thread delivers the callback.
                            new Handler(Looper.getMainLooper()).post(
                                    () -> {
                                        // Any event type other than the two named ones is labelled
                                        // as the third kind.
                                        String typeName = durationType.equals("short_drama") ? "短剧"
                                                : durationType.equals("short_video") ? "短视频" : "小说";
                                        // Seconds come from integer division, so 2500 ms shows as
                                        // 2.
                                        ToastUtil.show(App.instance, typeName + " 上报时长成功: " + (durationMillis > 1000 ? durationMillis / 1000 : " 不足1秒") + " , 累计上报时长 " + SdkBridge.formatElapsed(SdkBridge.totalReportedMillis) + " 次");
                                    });
                        }
                    }

                    @Override
                    public void onError(Integer code, String message) {
                        super.onError(code, message);
                        if (BuildConfig.DEBUG) {
                            new Handler(Looper.getMainLooper()).post(
                                    () -> {
                                        String typeName = durationType.equals("short_drama") ? "短剧"
                                                : durationType.equals("short_video") ? "短视频" : "小说";
                                        ToastUtil.show(App.instance, typeName + " 上报时长失败: " + code + " | " + message);
                                    });
                        }
                    }
                });
    }

    /**
     * 登录回调，用于处理SDK登录结果并设置授权码
     */
    public static class LoginCallback extends WelteTorSdkCallback<String> {
        /**
         * The caller's callback, handed on to AuthListener so that the final result reaches it.
         */
        public final WelteTorSdkCallback next;

        public LoginCallback(WelteTorSdkCallback callback) {
            next = callback;
        }

        @Override
        public void onSuccess(String data, Integer code, String message) {
            try {
                // The string from a successful SDK login is passed to fetchXJAuth, and the result
                // goes to AuthListener. A synchronous exception turns into onError with code -1.
                UserManager.getInstance().fetchXJAuth(data, new AuthListener(next));
            } catch (Exception e) {
                e.printStackTrace();
                if (next != null)
                    next.onError(-1, e.getMessage());
            }
        }

        @Override
        public void onError(Integer code, String message) {
            // SDK login errors reach the caller with their original code and message.
            if (next != null)
                next.onError(code, message);
        }
    }

    /**
     * 授权监听，处理获取用户信息后设置授权码的结果
     */
    public static class AuthListener implements UserManager.DataCallback<XJAuthOV> {
        public final WelteTorSdkCallback next;

        public AuthListener(WelteTorSdkCallback callback) {
            next = callback;
        }

        @Override
        public void onResult(boolean status, XJAuthOV payload) {
            applyAuthOv(status, payload);
        }

        public void applyAuthOv(boolean status, XJAuthOV ov) {
            try {

                // loggedIn turns true as soon as setAuthCode returns without throwing, before
                // AuthCallback reports the outcome.
                WelteTorSDKManager.getInstance().setAuthCode(ov.getAuthCode(), new AuthCallback(next));
                setLoggedIn(true);
            } catch (Exception e) {
                // When getAuthCode or setAuthCode throws, setLoggedIn is skipped, so the flag
                // keeps its previous value and next gets code -1.
                e.printStackTrace();
                if (next != null)
                    next.onError(-1, e.getMessage());
            }
        }

        /**
         * On a failed fetch, next gets onError with code -1.
         */
        @Override
        public void onError(Exception e) {
            if (next != null)
                next.onError(-1, e.getMessage());
        }
    }

    /**
     * 授权回调，处理SetAuth接口返回结果
     */
    public static class AuthCallback extends WelteTorSdkCallback<String> {
        public final WelteTorSdkCallback next;

        public AuthCallback(WelteTorSdkCallback callback) {
            next = callback;
        }

        @Override
        public void onSuccess(String data, Integer code, String message) {
            // Success sends next empty data and code 0, the same shape as the skipped-login path
            // in loginWelteTor.
            if (next != null)
                next.onSuccess("", 0, "");
        }

        @Override
        public void onError(Integer code, String message) {
            // Errors from setAuthCode are passed to next unchanged.
            if (next != null)
                next.onError(code, message);
        }
    }

}
