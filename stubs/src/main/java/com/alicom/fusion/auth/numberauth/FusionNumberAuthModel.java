package com.alicom.fusion.auth.numberauth;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Stand-in for the phone-number sign-in SDK's number page: a full-screen dialog with the masked
 * number, the login button and the privacy box, and the app's registered views over them (a tap
 * on one with a CustomInterface calls it). Login hands on the box's state; backing out, finished runs.
 */
public class FusionNumberAuthModel {
    private final AuthUIConfig config = new AuthUIConfig();
    private final Map<String, AuthRegisterViewConfig> views = new LinkedHashMap<>();
    private final Dialog dialog;
    private final String number;
    private final Consumer<Boolean> login;

    public FusionNumberAuthModel(Context context, String number, Consumer<Boolean> login, Runnable finished) {
        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setOnCancelListener(d -> finished.run());
        this.number = number;
        this.login = login;
    }

    public AuthUIConfig getBuilder() { return config; }

    /** The page takes no views from XML, so there are none to remove. */
    public void removeAuthRegisterXmlConfig() { }

    public void removeAuthRegisterViewConfig() { views.clear(); }

    public void addAuthRegistViewConfig(String id, AuthRegisterViewConfig view) { views.put(id, view); }

    public void quitPrivacyPage() { dialog.dismiss(); }

    public void show() {
        Context context = dialog.getContext();
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        TextView shown = new TextView(context);
        shown.setText(number == null ? "未能获取本机号码" : number.replaceAll("^(\\d{3})\\d{4}(\\d{4})$", "$1****$2"));
        CheckBox box = new CheckBox(context);
        box.setChecked(config.privacyState);
        box.setText("同意《用户协议》《隐私政策》");
        Button button = new Button(context);
        button.setText(config.logBtnText);
        button.setOnClickListener(v -> login.accept(box.isChecked()));
        column.addView(shown);
        column.addView(button);
        column.addView(box);
        RelativeLayout body = new RelativeLayout(context);
        body.addView(column, new RelativeLayout.LayoutParams(-1, -1));
        for (AuthRegisterViewConfig registered : views.values()) {
            if (registered.customInterface != null) {
                registered.view.setOnClickListener(v -> registered.customInterface.onClick(context));
            }
            body.addView(registered.view);
        }
        dialog.setContentView(body);
        dialog.show();
    }
}
