package com.weltatra.ztdh.app.util;

import android.app.Activity;

/** The app's dialogs: the startup dialogs and the share poster. */
public class DialogManager {
    private static final DialogManager INSTANCE = new DialogManager();

    public static DialogManager getInstance() {
        return INSTANCE;
    }

    /** The dialogs shown when home opens (the app update comes with the update dialogs). */
    public void showStartupDialogs(Activity activity) {
    }

    /** The share poster of params (it comes with the share dialog). */
    public void showShareDialog(Activity activity, ShareHelper.ShareParams params) {
    }
}
