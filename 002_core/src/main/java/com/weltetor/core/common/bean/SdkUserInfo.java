/*
 * Wraps the host user's JSON object. The getters read fields by key and fall back to null when a
 * key is missing, and setSdkUid writes sdk_uid into the same object, so toJson afterwards includes
 * it.
 */
package com.weltetor.core.common.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host's user as the SDK keeps it, with the SDK user id once the auth code was exchanged.
 */
public class SdkUserInfo {
    private final JSONObject json;

    private SdkUserInfo(JSONObject json) {
        this.json = json;
    }

    public static SdkUserInfo fromJson(String json) throws JSONException {
        // Throws JSONException for text that isn't a JSON object; no field is checked here.
        return new SdkUserInfo(new JSONObject(json));
    }

    public String toJson() {
        return json.toString();
    }

    public String getThirdUserId() {
        return json.optString("third_user_id", null);
    }

    public String getNickName() {
        return json.optString("nickname", null);
    }

    public String getAvatarUrl() {
        return json.optString("avatar_url", null);
    }

    public String getPhone() {
        return json.optString("phone", null);
    }

    public String getParentRecommendUserId() {
        return json.optString("parent_recommend_user_id", null);
    }

    public void setSdkUid(String sdkUid) throws JSONException {
        json.put("sdk_uid", sdkUid);
    }
}
