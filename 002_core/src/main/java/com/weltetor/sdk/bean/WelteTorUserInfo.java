/*
 * Collects the app's user fields in a map under the core's snake_case keys and serialises them in
 * toJson; only fields that were set appear.
 */
package com.weltetor.sdk.bean;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's user, as the SDK is told about it.
 */
public class WelteTorUserInfo {
    /**
     * Setting a field twice keeps the last value; HashMap gives the JSON no fixed key order.
     */
    private final Map<String, Object> fields = new HashMap<>();

    public void setUsername(String username) {
        fields.put("username", username);
    }

    public void setNickName(String nickName) {
        fields.put("nickname", nickName);
    }

    public void setThirdUserId(String thirdUserId) {
        fields.put("third_user_id", thirdUserId);
    }

    public void setPhone(String phone) {
        fields.put("phone", phone);
    }

    public void setAvatarUrl(String avatarUrl) {
        fields.put("avatar_url", avatarUrl);
    }

    public void setMoney(String money) {
        fields.put("money", money);
    }

    public void setCoin(String coin) {
        fields.put("coin", coin);
    }

    public void setParentRecommendUserId(String parentRecommendUserId) {
        fields.put("parent_recommend_user_id", parentRecommendUserId);
    }

    /** The fields that were set, under the core's keys. */
    public JSONObject toJson() {
        // A setter given null leaves its key out, as JSONObject drops null values; with only
        // setNickName("Ann") the result is {"nickname":"Ann"}.
        return new JSONObject(fields);
    }
}
