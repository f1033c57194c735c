package com.weltatra.ztdh.app.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import androidx.core.content.ContextCompat;

import com.weltatra.ztdh.app.activity.RequestPermissionsActivity;

import java.util.Set;

import prefs.SettingStore;

/**
 * The permission request RequestPermissionsActivity carries out: its permissions, the tips shown
 * meanwhile (none when null) and the callback that hears the outcome.
 */
public class PermissionHelper {
    private static final PermissionHelper INSTANCE = new PermissionHelper();
    private Context context;
    private String[] permissions;
    private Tips tips;
    private Callback callback;

    public static PermissionHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Starts RequestPermissionsActivity for this request. It opens on the dialog that leads to the
     * settings page when a permission asked for is still denied and in the denied list that
     * SettingStore keeps (Android would no longer ask the user for it).
     */
    public void request(Activity activity, String[] permissions, Tips tips, Callback callback) {
        this.context = activity.getApplicationContext();
        this.permissions = permissions;
        this.tips = tips;
        this.callback = callback;
        Set<String> denied = SettingStore.getDeniedList(PreferenceManager.getDefaultSharedPreferences(activity));
        boolean rejectForever = false;
        for (String permission : permissions) {
            rejectForever |= denied.contains(permission) && !hasPermissions(new String[]{permission});
        }
        activity.startActivity(new Intent(activity, RequestPermissionsActivity.class)
                .putExtra("boolean_rejectForever", rejectForever));
    }

    public boolean hasPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public Tips getTips() {
        return tips;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public Callback getCallback() {
        return callback;
    }

    /** The title and text shown at the top while the permissions are asked for. */
    public static class Tips {
        public String title;
        public String content;

        public Tips(String title, String content) {
            this.title = title;
            this.content = content;
        }
    }

    public interface Callback {
        void onGranted();

        void onDenied();
    }
}
