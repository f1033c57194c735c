/*
 * Reads screen size in pixels and converts between dp and px with the display density, rounding to
 * the nearest pixel. It also hides the system bars on a view.
 */
package app.util;

import android.content.Context;
import android.view.View;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dpToPx(Context context, int dp) {
        // For example, 16 dp at density 2.75 is 44.0, so 44 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int pxToDp(Context context, int px) {
        // For example, 100 px at density 2.75 is 36.36, so 36 dp.
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    /** Lays the view out under the status and navigation bars, which are hidden. */
    public static void setFullScreen(View view) {
        // With IMMERSIVE_STICKY, a swipe from the edge shows the bars only for a while, and the
        // layout is not resized.
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
