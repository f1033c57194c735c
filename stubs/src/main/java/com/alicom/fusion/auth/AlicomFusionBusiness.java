package com.alicom.fusion.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alicom.fusion.auth.error.AlicomFusionEvent;
import com.alicom.fusion.auth.numberauth.FusionNumberAuthModel;
import com.alicom.fusion.auth.token.AlicomFusionAuthToken;

import java.util.Collections;

/**
 * Stand-in for the phone-number sign-in SDK's client (the carrier service is not rebuilt). After
 * init it checks, on the main thread, the auth token the backend issued (any non-empty one passes)
 * and tells its flow callback. A scene shows the number page (FusionNumberAuthModel) for the
 * device's number, phoneNumber (null: none). Its login button reports the privacy box (event
 * 400008, extendData isChecked); ticked, it answers onVerifySuccess with the verify token
 * "verify-" + phoneNumber (the form the app backend stand-in accepts), or onVerifyFailed without a
 * number or a passed check. Backing out of the page ends the template.
 */
public class AlicomFusionBusiness {
    public static String phoneNumber = "13800138000";
    private AlicomFusionAuthCallBack callBack;
    private FusionNumberAuthModel page;
    private boolean tokenPassed;

    public void initWithToken(Context context, String schemeCode, AlicomFusionAuthToken token) {
        new Handler(Looper.getMainLooper()).post(() -> {
            tokenPassed = token.getAuthToken() != null && !token.getAuthToken().isEmpty();
            if (callBack == null) return;
            if (tokenPassed) callBack.onSDKTokenAuthSuccess();
            else callBack.onSDKTokenAuthFailure(token, new AlicomFusionEvent("600001", null));
        });
    }

    public void setAlicomFusionAuthCallBack(AlicomFusionAuthCallBack callBack) {
        this.callBack = callBack;
    }

    public void startSceneWithTemplateId(Context context, String templateId, AlicomFusionAuthUICallBack ui) {
        stopSceneWithTemplateId(templateId);
        page = new FusionNumberAuthModel(context, phoneNumber, this::login, () -> {
            if (callBack != null) callBack.onTemplateFinish(new AlicomFusionEvent("600002", null));
        });
        if (ui != null) ui.onPhoneNumberVerifyUICustomView(templateId, "number", page);
        page.show();
    }

    public void startSceneWithTemplateId(Context context, String templateId) {
        startSceneWithTemplateId(context, templateId, null);
    }

    public void stopSceneWithTemplateId(String templateId) {
        if (page != null) page.quitPrivacyPage();
        page = null;
    }

    public void destory() {
        stopSceneWithTemplateId(null);
        callBack = null;
    }

    private void login(boolean checked) {
        if (callBack == null) return;
        callBack.onAuthEvent(new AlicomFusionEvent("400008", Collections.singletonMap("isChecked", checked)));
        if (!checked) return;
        if (tokenPassed && phoneNumber != null) {
            callBack.onVerifySuccess("verify-" + phoneNumber, "600000", new AlicomFusionEvent("600000", null));
        } else {
            callBack.onVerifyFailed(new AlicomFusionEvent("600011", null), "600011");
        }
    }
}
