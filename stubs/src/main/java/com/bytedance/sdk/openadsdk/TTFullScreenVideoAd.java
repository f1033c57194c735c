package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

/**
 * Stand-in for the ad SDK's full-screen video ad. Shown, it lays the placeholder over the activity
 * with 跳过 and 关闭 labels at the top and reports show; 跳过 reports the skip, 关闭 takes it away
 * and reports the close, and TTAdSdk.videoMillis unskipped reports the video complete. Its
 * mediation manager gives its eCPM.
 */
public class TTFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;
    private final MediationBaseManager manager = new MediationBaseManager(() -> listener = null);

    public MediationBaseManager getMediationManager() { return manager; }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        Handler main = new Handler(Looper.getMainLooper());
        FrameLayout page = new FrameLayout(activity);
        View skip = TTAdSdk.label(activity, "跳过", Gravity.TOP | Gravity.END, 0);
        View close = TTAdSdk.label(activity, "关闭", Gravity.TOP | Gravity.START, 0);
        page.addView(TTAdSdk.label(activity, "AD", Gravity.CENTER, 0xFF00796B));
        page.addView(skip);
        page.addView(close);
        Runnable complete = () -> {
            skip.setVisibility(View.GONE);
            if (listener != null) listener.onVideoComplete();
        };
        skip.setOnClickListener(v -> {
            main.removeCallbacks(complete);
            skip.setVisibility(View.GONE);
            if (listener != null) listener.onSkippedVideo();
        });
        close.setOnClickListener(v -> {
            main.removeCallbacks(complete);
            ((ViewGroup) page.getParent()).removeView(page);
            if (listener != null) listener.onAdClose();
            listener = null;
        });
        activity.addContentView(page, new ViewGroup.LayoutParams(-1, -1));
        if (listener != null) listener.onAdShow();
        main.postDelayed(complete, TTAdSdk.videoMillis);
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
