package com.alicom.fusion.auth;

import com.alicom.fusion.auth.error.AlicomFusionEvent;
import com.alicom.fusion.auth.token.AlicomFusionAuthToken;

/** Stand-in for the phone-number sign-in SDK's flow callback. */
public interface AlicomFusionAuthCallBack {
    AlicomFusionAuthToken onSDKTokenUpdate();

    void onSDKTokenAuthSuccess();

    String onGetPhoneNumberForVerification(String s, AlicomFusionEvent event);

    void onAuthEvent(AlicomFusionEvent event);

    void onSDKTokenAuthFailure(AlicomFusionAuthToken token, AlicomFusionEvent event);

    void onVerifySuccess(String token, String businessCode, AlicomFusionEvent event);

    void onVerifyFailed(AlicomFusionEvent event, String businessCode);

    void onVerifyInterrupt(AlicomFusionEvent event);

    void onHalfWayVerifySuccess(String inputNumber, String vendorType, AlicomFusionEvent event, HalfWayVerifyResult result);

    void onTemplateFinish(AlicomFusionEvent event);
}
