/*
 * Static wrappers over Android's Log. The one-argument forms use the shared WelteTorSDK tag, and
 * String.valueOf turns a null message into the text null.
 */
package com.weltetor.core.common.http.utils;

import android.util.Log;

public class SdkLog {
    private static final String TAG = "WelteTorSDK";

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String msg) {
        info(TAG, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        error(TAG, msg);
    }

    /**
     * Logs the throwable's message with its stack trace.
     */
    public static void error(Throwable e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
