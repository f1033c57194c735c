/*
 * Reads and writes ad on/off status strings in a named, app-private preferences file. A key never
 * saved reads as the caller's default, and saveStatus writes with apply(), which does not wait for
 * the disk.
 */
package adconfig;

import android.content.Context;

/** Ad on/off statuses ("1" = on), kept by key in a preferences file. */
public class AdStatus {
    public static final String STATUS_KEY = "ad_status";
    /**
     * The off status, since "1" means on.
     */
    public static final String STATUS_DEFAULT = "0";

    public static String getStatus(Context context, String name, String defaultStatus, String adKey) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(adKey, defaultStatus);
    }

    public static void saveStatus(Context context, String name, String adKey, String status) {
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(adKey, status).apply();
    }
}
