package com.bytedance.sdk.openadsdk.mediation.ad;

/** Stand-in for the ad SDK's fallback splash request; the placeholder splash needs none. */
public abstract class MediationSplashRequestInfo {
    protected MediationSplashRequestInfo(String adnName, String slotId, String appId, String appKey) {
    }
}
