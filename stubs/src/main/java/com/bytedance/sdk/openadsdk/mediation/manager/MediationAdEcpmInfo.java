package com.bytedance.sdk.openadsdk.mediation.manager;

/** Stand-in for the ad SDK's eCPM of one ad. */
public class MediationAdEcpmInfo {
    private final String ecpm;

    public MediationAdEcpmInfo(String ecpm) {
        this.ecpm = ecpm;
    }

    public String getEcpm() { return ecpm; }
}
