package com.weltetor.sdk;

import android.os.Handler;
import android.os.Looper;

import com.weltetor.core.common.enums.SdkCoreEnum;
import com.weltetor.sdk.interfaces.WelteTorSdkCallback;

import org.json.JSONObject;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/**
 * Calls the core with a callback id and hands the core's answer for that id to the callback, on
 * the main thread. The core reaches {@link #dispatch} by reflection.
 */
public final class CallbackDispatcher {
    private static final Map<String, WelteTorSdkCallback<?>> callbacks = new ConcurrentHashMap<>();
    /** Ids of registrations, which answer every time. */
    private static final Set<String> registered = ConcurrentHashMap.newKeySet();

    private CallbackDispatcher() {
    }

    /** Runs a core entry point; a RuntimeException it throws answers the callback with onError. */
    public static void call(WelteTorSdkCallback<?> callback, Consumer<JSONObject> coreCall) {
        String id = UUID.randomUUID().toString();
        if (callback != null) {
            callbacks.put(id, callback);
        }
        try {
            coreCall.accept(info(id));
        } catch (RuntimeException e) {
            dispatch(id, false, SdkCoreEnum.SDK_FAIL.code, String.valueOf(e.getMessage()), null);
        }
    }

    /** Keeps a callback that every answer for its id reaches; gives the core's callbackInfo. */
    public static JSONObject register(WelteTorSdkCallback<?> callback) {
        String id = UUID.randomUUID().toString();
        callbacks.put(id, callback);
        registered.add(id);
        return info(id);
    }

    private static JSONObject info(String id) {
        return new JSONObject(Collections.singletonMap("callback_id", id));
    }

    /**
     * The core's answer: every one for a registered id reaches its callback; for a call's id, the
     * first one does and later ones are dropped.
     */
    @SuppressWarnings("unchecked")
    public static void dispatch(String callbackId, boolean success, int code, String message, Object data) {
        WelteTorSdkCallback<Object> callback = callbackId == null ? null
                : (WelteTorSdkCallback<Object>) (registered.contains(callbackId) ? callbacks.get(callbackId) : callbacks.remove(callbackId));
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (success) {
                callback.onSuccess(data, code, message);
            } else {
                callback.onError(code, message);
            }
        });
    }
}
