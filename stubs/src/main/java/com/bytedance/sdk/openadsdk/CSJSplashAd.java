package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

/**
 * Stand-in for the ad SDK's splash ad: the placeholder with a 跳过 label. Attached to a window it
 * reports show; a tap on 跳过 (close type 1) or TTAdSdk.splashMillis later (type 2) closes it,
 * once. Destroying its manager ends it without a close.
 */
public class CSJSplashAd {
    private final FrameLayout view;
    private final MediationBaseManager manager = new MediationBaseManager(() -> close(0));
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable timeUp = () -> close(2);
    private SplashAdListener listener;

    CSJSplashAd(Context context) {
        view = new FrameLayout(context);
        // A tap on this placeholder reports no click, while the ad SDK calls onSplashAdClick when
        // its splash is tapped.
        view.addView(TTAdSdk.label(context, "AD", Gravity.CENTER, 0xFF3949AB));
        View skip = TTAdSdk.label(context, "跳过", Gravity.TOP | Gravity.END, 0);
        skip.setOnClickListener(v -> close(1));
        view.addView(skip);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                view.removeOnAttachStateChangeListener(this);
                if (listener != null) listener.onSplashAdShow(CSJSplashAd.this);
                main.postDelayed(timeUp, TTAdSdk.splashMillis);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    private void close(int closeType) {
        main.removeCallbacks(timeUp);
        SplashAdListener closing = listener;
        listener = null;
        if (closing != null && closeType > 0) closing.onSplashAdClose(this, closeType);
    }

    public MediationBaseManager getMediationManager() { return manager; }

    public void setSplashAdListener(SplashAdListener listener) { this.listener = listener; }

    public View getSplashView() { return view; }

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }
}
