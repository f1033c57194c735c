package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Collections;

/**
 * Stand-in for the ad SDK (not rebuilt), its own ad manager. Every load answers on the main
 * thread, after the call returns, with one placeholder ad ("AD" on a solid colour), or with the
 * no-fill error while fill is false. Settings: ecpm (what every ad reports), fill, splashMillis
 * (a splash closes itself after it), videoMillis (a full-screen video completes after it).
 */
public final class TTAdSdk {
    public static String ecpm = "300";
    public static boolean fill = true;
    public static long splashMillis = 5000;
    public static long videoMillis = 15000;
    public static final int NO_FILL = 20001;
    private static final TTAdSdk MANAGER = new TTAdSdk();

    public static TTAdSdk getAdManager() {
        return MANAGER;
    }

    public TTAdNative createAdNative(Context context) {
        Handler main = new Handler(Looper.getMainLooper());
        return new TTAdNative() {
            @Override
            public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeoutMs) {
                main.post(() -> {
                    if (!fill) {
                        listener.onSplashLoadFail(new CSJAdError(NO_FILL, "no ad fill"));
                        return;
                    }
                    CSJSplashAd ad = new CSJSplashAd(context);
                    listener.onSplashLoadSuccess(ad);
                    listener.onSplashRenderSuccess(ad);
                });
            }

            @Override
            public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
                main.post(() -> {
                    if (!fill) {
                        listener.onError(NO_FILL, "no ad fill");
                        return;
                    }
                    TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
                    listener.onFullScreenVideoAdLoad(ad);
                    listener.onFullScreenVideoCached();
                    listener.onFullScreenVideoCached(ad);
                });
            }

            @Override
            public void loadDrawFeedAd(AdSlot slot, DrawFeedAdListener listener) {
                main.post(() -> {
                    if (fill) listener.onDrawFeedAdLoad(Collections.singletonList(new TTDrawFeedAd(context)));
                    else listener.onError(NO_FILL, "no ad fill");
                });
            }
        };
    }

    /** A white label at gravity in a FrameLayout; given a colour, the placeholder filling it. */
    static TextView label(Context context, String text, int gravity, int colour) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setPadding(30, 30, 30, 30);
        view.setBackgroundColor(colour);
        int size = colour == 0 ? FrameLayout.LayoutParams.WRAP_CONTENT : FrameLayout.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(new FrameLayout.LayoutParams(size, size, gravity));
        return view;
    }
}
