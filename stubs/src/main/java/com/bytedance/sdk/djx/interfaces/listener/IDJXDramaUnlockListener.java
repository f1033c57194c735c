package com.bytedance.sdk.djx.interfaces.listener;

import com.bytedance.sdk.djx.model.DJXDrama;

import java.util.Map;

/** Stand-in for the drama SDK's unlock listener; the stand-in locks no episode, so none is called. */
public interface IDJXDramaUnlockListener {
    void unlockFlowStart(DJXDrama drama, UnlockCallback callback, Map extra);

    void unlockFlowEnd(DJXDrama drama, UnlockErrorStatus status, Map extra);

    void showCustomAd(DJXDrama drama, CustomAdCallback callback);

    interface UnlockCallback {
    }

    enum UnlockErrorStatus {
    }

    interface CustomAdCallback {
    }
}
