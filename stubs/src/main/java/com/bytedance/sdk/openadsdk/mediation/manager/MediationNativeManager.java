package com.bytedance.sdk.openadsdk.mediation.manager;

/** Stand-in for the ad SDK's mediation manager of a feed ad (the placeholder is an express ad). */
public class MediationNativeManager extends MediationBaseManager {
    public MediationNativeManager(Runnable release) {
        super(release);
    }

    public boolean isExpress() { return true; }
}
