package com.weltatra.ztdh.app.app;

import com.library.net.bean.TaskIdsBack;

/** The app's settings. */
public class AppConfig {
    /** Whether the embedded SDK (session, benefits pages) is used. */
    public static boolean welteTorSdkEnabled = true;
    /** The app's id with the SDK. */
    public static String sdkAppId = "ztdh_app";
    public static String umengKey = "ztdh_umeng";
    /** The phone-number sign-in scheme, and the app's signature the backend knows it by. */
    public static String schemeCode = "FC100000112233";
    public static String packageSign = "a1b2c3d4e5f60718293a4b5c6d7e8f90";
    /** The app's id and key with the ad SDK. */
    public static String appId = "ztdh_ad_app";
    public static String appKey = "ztdh_ad_key";
    /** The key (16 bytes) of the collect and praise requests' encryption and sign. */
    public static String apiSecret = "ztdh-api-secret!";
    /** The splash ad's code id when the ad slot configuration gives none. */
    public static String defaultAdCodeId = "splash_default";
    /** The ad slot configuration in force. */
    public static TaskIdsBack taskIds;

    public static void setTaskIds(TaskIdsBack ids) {
        taskIds = ids;
    }

    public static String getChannel() {
        return "official";
    }
}
