package com.weltatra.ztdh.app.app;

import android.content.Context;

import app.util.ToastUtil;

/** The app's tips, ToastUtil's toasts. */
public class TipHelper {

    /** Takes away the tip showing, once the user has done what it asked. */
    public void hideTip(Context context) {
        ToastUtil.cancel();
    }
}
