package com.alicom.fusion.auth.smsauth;

/** Stand-in for the phone-number sign-in SDK's SMS code page (never shown). */
public class AlicomFusionVerifyCodeView {
}
