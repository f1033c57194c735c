/*
 * Shows short toasts and keeps the last one so cancel can take it away. Each show replaces the
 * kept toast without cancelling the one before it.
 */
package app.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    private static Toast shown;

    public static void show(Context context, String message) {
        shown = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        shown.show();
    }

    /** Takes away the toast last shown. */
    public static void cancel() {
        if (shown != null) {
            shown.cancel();
            shown = null;
        }
    }
}
