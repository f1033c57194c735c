package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/**
 * Stand-in for XPopup's ConfirmPopupView: title, content, a cancel and a confirm button. Either
 * button closes the popup; confirm then calls the listener.
 */
public class ConfirmPopupView extends CenterPopupView {
    public final TextView tv_title;
    public final TextView tv_content;
    public final TextView tv_cancel;
    public final TextView tv_confirm;

    public ConfirmPopupView(Context context, CharSequence title, CharSequence content, OnConfirmListener confirmListener) {
        super(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        tv_title = text(column, title);
        tv_content = text(column, content);
        LinearLayout buttons = new LinearLayout(context);
        column.addView(buttons);
        tv_cancel = text(buttons, "取消");
        tv_confirm = text(buttons, "确定");
        // Both buttons just dismiss the popup; the cancel button reports to no listener.
        tv_cancel.setOnClickListener(v -> dismiss());
        // Dismisses before calling the listener, whereas XPopup calls the listener first and then
        // dismisses only when auto-dismiss is on.
        tv_confirm.setOnClickListener(v -> {
            dismiss();
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        });
        addView(column);
    }

    private TextView text(LinearLayout parent, CharSequence text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(24, 24, 24, 24);
        parent.addView(view, parent.getOrientation() == LinearLayout.VERTICAL
                ? new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                : new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return view;
    }

    public ConfirmPopupView setCancelText(CharSequence text) {
        tv_cancel.setText(text);
        return this;
    }

    public ConfirmPopupView setConfirmText(CharSequence text) {
        tv_confirm.setText(text);
        return this;
    }
}
