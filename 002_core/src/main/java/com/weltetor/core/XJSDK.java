package com.weltetor.core;

import android.app.Application;

import com.weltetor.core.common.bean.SdkConfigCoreBean;

/**
 * The core's process-wide state: the host Application (handed over by the shell before init),
 * the SDK versions and the config the SDK backend last sent.
 */
public class XJSDK {
    private static final String SDK_VERSION = "1.0.0";

    private static Application application;

    public static boolean isDebug = false;

    /** The version of the shell that calls the core (init option "sdk_version"). */
    public static String sdkApiVersion = SDK_VERSION;

    /** The config of /api/user/sdk-config; the one kept from the last start until it answers. */
    public static SdkConfigCoreBean sdkConfig;

    public static void init(Application app) {
        application = app;
        sdkConfig = SdkConfigCoreBean.restore();
    }

    public static Application getApplication() {
        return application;
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }
}
