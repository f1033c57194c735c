package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

/**
 * Stand-in for the ad SDK's draw feed ad, an express ad whose view is the placeholder: render()
 * answers render success on the main thread. Destroyed, it leaves its parent and reports no more.
 */
public class TTDrawFeedAd {
    private final View view;
    private final MediationNativeManager manager = new MediationNativeManager(this::destroy);
    private MediationExpressRenderListener listener;

    TTDrawFeedAd(Context context) {
        view = TTAdSdk.label(context, "AD", Gravity.CENTER, 0xFFD84315);
    }

    public MediationNativeManager getMediationManager() { return manager; }

    public void setExpressRenderListener(MediationExpressRenderListener listener) { this.listener = listener; }

    public View getAdView() { return view; }

    public void render() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onRenderSuccess(view, view.getWidth(), view.getHeight(), false);
        });
    }

    public void destroy() {
        listener = null;
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
    }
}
