/*
 * Reads the installed package's version code from PackageManager.
 */
package common;

import android.content.Context;
import android.content.pm.PackageManager;

/** Facts about the installed app. */
public class AppUtils2 {

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that cannot be found reads as version 0, below any positive backend
            // version.
            return 0;
        }
    }
}
