package com.mobile.auth.gatewayauth;

/**
 * Stand-in for the carrier sign-in page's settings. The plain page uses the login button's text
 * and the privacy box's first state; its look and layout settings are taken and not used.
 */
public class AuthUIConfig {
    public String logBtnText = "本机号码一键登录";
    public boolean privacyState;

    public AuthUIConfig setLogBtnText(String text) {
        logBtnText = text;
        return this;
    }

    public AuthUIConfig setPrivacyState(boolean checked) {
        privacyState = checked;
        return this;
    }

    /**
     * This setter and every one below ignore their arguments and store nothing, whereas the
     * carrier SDK applies such settings to its sign-in page.
     */
    public AuthUIConfig setStatusBarColor(int b) { return this; }

    public AuthUIConfig setLightColor(boolean b) { return this; }

    public AuthUIConfig setStatusBarHidden(boolean b) { return this; }

    public AuthUIConfig setStatusBarUIFlag(int b) { return this; }

    public AuthUIConfig setNavColor(int b) { return this; }

    public AuthUIConfig setNavText(String b) { return this; }

    public AuthUIConfig setNavTextColor(int b) { return this; }

    public AuthUIConfig setNavReturnImgPath(String b) { return this; }

    public AuthUIConfig setNavReturnHidden(boolean b) { return this; }

    public AuthUIConfig setNavHidden(boolean b) { return this; }

    public AuthUIConfig setLogoHidden(boolean b) { return this; }

    public AuthUIConfig setNumberColor(int b) { return this; }

    public AuthUIConfig setNumberSizeDp(int b) { return this; }

    public AuthUIConfig setNumFieldOffsetY(int b) { return this; }

    public AuthUIConfig setNumberLayoutGravity(int b) { return this; }

    public AuthUIConfig setNumberFieldOffsetX(int b) { return this; }

    public AuthUIConfig setSloganText(String b) { return this; }

    public AuthUIConfig setSloganOffsetY(int b) { return this; }

    public AuthUIConfig setSloganTextSizeDp(int b) { return this; }

    public AuthUIConfig setSloganTextColor(int b) { return this; }

    public AuthUIConfig setLogBtnTextColor(int b) { return this; }

    public AuthUIConfig setLogBtnTextSizeDp(int b) { return this; }

    public AuthUIConfig setLogBtnHeight(int b) { return this; }

    public AuthUIConfig setLogBtnOffsetY(int b) { return this; }

    public AuthUIConfig setLogBtnMarginLeftAndRight(int b) { return this; }

    public AuthUIConfig setLogBtnBackgroundPath(String b) { return this; }

    public AuthUIConfig setSwitchAccTextColor(int b) { return this; }

    public AuthUIConfig setSwitchAccTextSizeDp(int b) { return this; }

    public AuthUIConfig setSwitchOffsetY(int b) { return this; }

    public AuthUIConfig setSwitchAccHidden(boolean b) { return this; }

    public AuthUIConfig setUncheckedImgPath(String b) { return this; }

    public AuthUIConfig setCheckedImgPath(String b) { return this; }

    public AuthUIConfig setAppPrivacyOne(String a, String b) { return this; }

    public AuthUIConfig setAppPrivacyTwo(String a, String b) { return this; }

    public AuthUIConfig setAppPrivacyColor(int a, int b) { return this; }

    public AuthUIConfig setPrivacyOperatorColor(int b) { return this; }

    public AuthUIConfig setProtocolAction(String b) { return this; }

    public AuthUIConfig setPackageName(String b) { return this; }

    public AuthUIConfig setPrivacyOffsetY_B(int b) { return this; }

    public AuthUIConfig setPrivacyAlertIsNeedShow(boolean b) { return this; }

    public AuthUIConfig setPageBackgroundPath(String b) { return this; }
}
