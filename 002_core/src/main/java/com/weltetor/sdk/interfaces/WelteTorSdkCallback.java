package com.weltetor.sdk.interfaces;

import android.util.Log;

/**
 * An SDK call's answer, on the main thread. Both methods only log; override what you need.
 */
public abstract class WelteTorSdkCallback<T> {
    private static final String TAG = "WelteTorSDK";

    public void onSuccess(T data, Integer code, String message) {
        Log.d(TAG, "onSuccess " + code + " " + message + ": " + data);
    }

    public void onError(Integer code, String message) {
        Log.w(TAG, "onError " + code + " " + message);
    }
}
