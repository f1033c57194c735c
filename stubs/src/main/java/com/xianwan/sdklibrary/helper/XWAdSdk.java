package com.xianwan.sdklibrary.helper;

/**
 * Stand-in for the Xianwan game SDK's entry point (com.xianwan.sdklibrary.helper.XWAdSdk): keeps
 * what it is given.
 */
public class XWAdSdk {
    public static String appId;
    public static String appSecret;
    public static boolean showLog;

    public static void init(String appId, String appSecret) {
        XWAdSdk.appId = appId;
        XWAdSdk.appSecret = appSecret;
    }

    public static void showLOG(boolean show) {
        showLog = show;
    }
}
