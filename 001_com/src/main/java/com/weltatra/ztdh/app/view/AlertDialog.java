/*
 * Wraps a platform AlertDialog behind its own click-listener type, so that button callbacks
 * receive this wrapper, not the platform dialog. The Builder passes title, message, cancelable and
 * buttons straight through to the platform builder. It keeps the outside-touch setting until
 * create, which builds the platform dialog, applies that setting and stores the wrapper that
 * listeners are given.
 */
package com.weltatra.ztdh.app.view;

import android.content.Context;
import android.content.DialogInterface;

/**
 * The app's alert dialog: a title, a message and up to two buttons, each answering its
 * OnClickListener with this dialog and the button (DialogInterface.BUTTON_POSITIVE/NEGATIVE).
 * A button also dismisses it.
 */
public class AlertDialog {
    /**
     * Built and configured once by Builder.create.
     */
    private final android.app.AlertDialog dialog;

    private AlertDialog(android.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public interface OnClickListener {
        void onClick(AlertDialog dialog, int which);
    }

    public static class Builder {
        private final android.app.AlertDialog.Builder builder;
        /**
         * Defaults to true. It is applied to the dialog itself in create, not through the platform
         * builder.
         */
        private boolean canceledOnTouchOutside = true;
        private AlertDialog alertDialog;

        public Builder(Context context) {
            builder = new android.app.AlertDialog.Builder(context);
        }

        public Builder setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setMessage(String message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            canceledOnTouchOutside = cancel;
            return this;
        }

        public Builder setPositiveButton(String text, OnClickListener listener) {
            builder.setPositiveButton(text, answer(listener));
            return this;
        }

        public Builder setNegativeButton(String text, OnClickListener listener) {
            builder.setNegativeButton(text, answer(listener));
            return this;
        }

        private DialogInterface.OnClickListener answer(OnClickListener listener) {
            // The lambda reads alertDialog when the button is tapped, not when it is registered,
            // so it gets the wrapper that create made.
            return (d, which) -> listener.onClick(alertDialog, which);
        }

        public AlertDialog create() {
            // Every call to create builds a new dialog, and later taps on any of them receive the
            // wrapper from the latest call.
            alertDialog = new AlertDialog(builder.create());
            alertDialog.dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return alertDialog;
        }
    }
}
