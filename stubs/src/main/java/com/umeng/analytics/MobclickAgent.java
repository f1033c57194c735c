package com.umeng.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Umeng's analytics agent MobclickAgent: it sends nothing and keeps what it is told
 * (the signed-in profile and the user-profile values).
 */
public class MobclickAgent {
    public static String profileId;
    public static final Map<String, Object> userProfile = new HashMap<>();

    public static void onProfileSignIn(String id) {
        profileId = id;
    }

    public static void userProfile(String key, Object value) {
        userProfile.put(key, value);
    }
}
