package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.XPopup;

/**
 * Stand-in for XPopup's BasePopupView: the popup's own view, shown in a Dialog with the
 * Builder's options. The layout of {@link #getImplLayoutId()} is inflated into it before
 * {@link #onCreate()}.
 */
public abstract class BasePopupView extends FrameLayout {
    public XPopup.Builder builder;
    public Dialog dialog;

    public BasePopupView(Context context) {
        super(context);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected void onCreate() {
    }

    /**
     * Shows at once with no animation, unlike XPopup, which animates the popup in.
     */
    public BasePopupView show() {
        // Once a Dialog exists, show() returns without showing again, even after dismiss(); XPopup
        // shows a kept popup again.
        if (dialog != null) {
            return this;
        }
        if (getImplLayoutId() != 0) {
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
        }
        onCreate();
        dialog = new Dialog(getContext());
        dialog.setContentView(this);
        if (builder != null) {
            dialog.setCanceledOnTouchOutside(builder.dismissOnTouchOutside);
            dialog.setCancelable(builder.dismissOnBackPressed);
            if (builder.navigationBarColor != 0) {
                dialog.getWindow().setNavigationBarColor(builder.navigationBarColor);
            }
        }
        dialog.show();
        if (builder != null && builder.maxWidth > 0) {
            dialog.getWindow().setLayout(builder.maxWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
