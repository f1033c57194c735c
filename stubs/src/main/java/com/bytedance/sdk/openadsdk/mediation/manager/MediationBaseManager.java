package com.bytedance.sdk.openadsdk.mediation.manager;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the ad SDK's mediation manager of one ad: its eCPM (TTAdSdk.ecpm at load; the
 * placeholder is the only bidder) and the ad's release.
 */
public class MediationBaseManager {
    private final MediationAdEcpmInfo ecpm = new MediationAdEcpmInfo(TTAdSdk.ecpm);
    private final Runnable release;

    public MediationBaseManager(Runnable release) {
        this.release = release;
    }

    public MediationAdEcpmInfo getShowEcpm() { return ecpm; }

    public MediationAdEcpmInfo getBestEcpm() { return ecpm; }

    public List<MediationAdEcpmInfo> getMultiBiddingEcpm() { return Collections.singletonList(ecpm); }

    public void destroy() { release.run(); }
}
