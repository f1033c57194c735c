/*
 * Turns a core result into a call of the shell's static dispatch method, looked up again on every
 * answer, so the core builds without the shell.
 */
package com.weltetor.core.common.utils;

import com.weltetor.core.common.bean.SdkCallbackModel;
import com.weltetor.core.common.enums.SdkCoreEnum;
import com.weltetor.core.common.http.utils.SdkLog;

import org.json.JSONObject;

/**
 * Answers the shell's callbacks. The core does not link against the shell: it finds the shell's
 * dispatcher by name and hands it the callback id with the result.
 */
public class ReflectionUtils {
    private static final String DISPATCHER = "com.weltetor.sdk.CallbackDispatcher";

    public static SdkCallbackModel getSdkCallbackModel(JSONObject callbackInfo) {
        // A null callbackInfo, or one without callback_id, gives a null id, and CallbackDispatcher
        // drops any answer for a null id.
        return new SdkCallbackModel(callbackInfo == null ? null : callbackInfo.optString("callback_id", null));
    }

    public static void invokeSdkCallbackSuccess(String callbackId, SdkCoreEnum sdkCoreEnum, Object... args) {
        // Only the first extra argument becomes the data; later ones are ignored, and none gives
        // null.
        dispatch(callbackId, true, sdkCoreEnum.code, sdkCoreEnum.message, args.length > 0 ? args[0] : null);
    }

    public static void invokeSdkCallbackError(String callbackId, SdkCoreEnum sdkCoreEnum) {
        dispatch(callbackId, false, sdkCoreEnum.code, sdkCoreEnum.message, null);
    }

    public static void invokeSdkCallbackError(String callbackId, int code, String message) {
        dispatch(callbackId, false, code, message, null);
    }

    private static void dispatch(String callbackId, boolean success, int code, String message, Object data) {
        try {
            Class.forName(DISPATCHER)
                    .getMethod("dispatch", String.class, boolean.class, int.class, String.class, Object.class)
                    .invoke(null, callbackId, success, code, message, data);
        } catch (ReflectiveOperationException e) {
            // A missing class or method, or an exception thrown inside dispatch (wrapped as
            // InvocationTargetException), is only logged, so the caller's callback is never
            // answered.
            SdkLog.error(e);
        }
    }
}
