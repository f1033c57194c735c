package com.alicom.fusion.auth.upsms;

/** Stand-in for the phone-number sign-in SDK's uplink SMS page (never shown). */
public class AlicomFusionUpSMSView {
}
