/*
 * Keeps the SDK's string settings in the private preferences file weltetor_sdk of the application
 * XJSDK holds; every read and write goes through sp().
 */
package com.weltetor.core.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.weltetor.core.XJSDK;
import com.weltetor.core.common.bean.SdkUserInfo;

import org.json.JSONException;

/**
 * The SDK's kept state, in the host's SharedPreferences. A null value removes the key.
 */
public class SdkSPUtils {

    private static SharedPreferences sp() {
        return XJSDK.getApplication().getSharedPreferences("weltetor_sdk", Context.MODE_PRIVATE);
    }

    private static void put(String key, String value) {
        // apply changes the in-memory values at once and writes to disk in the background;
        // putString with null removes the key, which is how logout clears values.
        sp().edit().putString(key, value).apply();
    }

    public static String getSdkAppToken() {
        // Gives an empty string, not null, when no token is stored, including after logout.
        return sp().getString("token", "");
    }

    public static void setSdkAppToken(String token) {
        put("token", token);
    }

    public static String getSdkAppId() {
        return sp().getString("app_id", "");
    }

    public static void setSdkAppId(String appId) {
        put("app_id", appId);
    }

    public static void setSdkOAID(String oaid) {
        put("oaid", oaid);
    }

    public static void setSdkMsaID(String msaid) {
        put("msaid", msaid);
    }

    public static void setSdkUserId(String userId) {
        put("user_id", userId);
    }

    /** The logged-in user, or null before a login. */
    public static SdkUserInfo getSdkAppUserInfo() throws JSONException {
        String json = sp().getString("user_info", null);
        // Null only when no user was ever stored or logout removed it; a stored value that does
        // not parse throws JSONException.
        return json == null ? null : SdkUserInfo.fromJson(json);
    }

    public static void setSdkAppUserInfo(String json) {
        put("user_info", json);
    }

    public static String getSdkCoreConfig() {
        // Null when no core config has been stored.
        return sp().getString("core_config", null);
    }

    public static void setSdkCoreConfig(String json) {
        put("core_config", json);
    }
}
