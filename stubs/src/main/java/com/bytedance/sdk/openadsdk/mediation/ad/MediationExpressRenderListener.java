package com.bytedance.sdk.openadsdk.mediation.ad;

import android.view.View;

/** Stand-in for the ad SDK's express ad render listener. */
public interface MediationExpressRenderListener {
    void onRenderFail(View view, String message, int code);

    void onRenderSuccess(View view, float width, float height, boolean isVideo);

    void onAdShow();

    void onAdClick();
}
