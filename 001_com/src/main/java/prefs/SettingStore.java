package prefs;

import android.content.SharedPreferences;

import com.library.net.http.ApiFactory;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The app's settings, kept in the SharedPreferences it is given (the activities' mSetting). */
public class SettingStore {
    private static final String PRIVACY_AGREED = "privacy_agreed";
    private static final String TOKEN = "token";
    private static final String AD_KEY = "ad_key";
    private static final String SWITCH_KEY = "switch_key";
    private static final String INVITE_CODE = "invite_code";
    private static final String SHORT_DRAMA_ID = "short_drama_id";
    private static final String DENIED_LIST = "denied_permissions";

    public static boolean isPrivacyAgreed(SharedPreferences sp) {
        return sp.getBoolean(PRIVACY_AGREED, false);
    }

    public static void setPrivacyAgreed(SharedPreferences sp, boolean agreed) {
        sp.edit().putBoolean(PRIVACY_AGREED, agreed).apply();
    }

    public static String getToken(SharedPreferences sp) {
        return sp.getString(TOKEN, "");
    }

    /** Keeps the session token; the app's requests carry it from now on. */
    public static void setToken(SharedPreferences sp, String token) {
        sp.edit().putString(TOKEN, token).apply();
        ApiFactory.apiHeaderToken = token;
    }

    /** The key the splash ad status is kept under (see adconfig.AdStatus). */
    public static String getAdKey(SharedPreferences sp) {
        return sp.getString(AD_KEY, "splash");
    }

    /** The key the splash picture ad is kept under (see adconfig.AdSwitchStore). */
    public static String getSwitchKey(SharedPreferences sp) {
        return sp.getString(SWITCH_KEY, "splash");
    }

    public static void setInviteCode(SharedPreferences sp, String code) {
        sp.edit().putString(INVITE_CODE, code).apply();
    }

    public static void saveShortDramaId(SharedPreferences sp, String id) {
        sp.edit().putString(SHORT_DRAMA_ID, id).apply();
    }

    public static void saveDeniedList(SharedPreferences sp, List<String> denied) {
        sp.edit().putStringSet(DENIED_LIST, new HashSet<>(denied)).apply();
    }

    public static Set<String> getDeniedList(SharedPreferences sp) {
        return sp.getStringSet(DENIED_LIST, new HashSet<>());
    }
}
