/*
 * Keeps at most one spinner dialog in a static field, shown with the context passed to show.
 */
package loading;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/** One app-wide loading dialog: a spinner the user cannot dismiss. */
public class LoadingDialogHelper {
    private static Dialog dialog;

    public static void show(Context context) {
        // While a dialog is showing, further calls do nothing, so repeated shows never stack
        // dialogs.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the field lets the next show build a new dialog.
            dialog = null;
        }
    }
}
