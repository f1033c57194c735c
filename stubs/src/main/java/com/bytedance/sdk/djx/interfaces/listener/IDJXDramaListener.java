package com.bytedance.sdk.djx.interfaces.listener;

import java.util.Map;

/** Stand-in for the drama SDK's drama player listener (its own five calls never come). */
public abstract class IDJXDramaListener extends IDJXPlayListener {
    public void onDramaSwitch(Map extra) { }

    public void onDramaGalleryShow(Map extra) { }

    public void onDramaGalleryClick(Map extra) { }

    public void onRewardDialogShow(Map extra) { }

    public void onUnlockDialogAction(String action, Map extra) { }
}
