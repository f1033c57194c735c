/*
 * Shows one full-screen video ad on a transparent window and closes as soon as the ad is done.
 * onCreate creates the ad loader and requests the ad at once. The ad is shown from the cached
 * callback rather than the load callback. A load error shows a toast, and closing or skipping the
 * ad finishes the activity.
 */
package com.weltatra.ztdh.app.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.weltatra.ztdh.app.R;

public class VideoAdActivity extends AppCompatActivity {

    public static final String TAG = "VideoAdActivity";
    public TTAdNative adNative;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // FLAG_LAYOUT_NO_LIMITS lets the layout extend past the window bounds, which pairs with
        // the transparent background so the ad covers the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.ad_short_video_view_layout);

        adNative = TTAdSdk.getAdManager().createAdNative(this);
        loadFullScreenAd();
    }

    public final void closeActivity() {
        finish();
    }

    public final void loadFullScreenAd() {
        // The slot uses a fixed code id, and mediation starts the video muted with volume 0.7.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("103683979")
                .setOrientation(1)
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setMuted(true)
                        .setVolume(0.7f)
                        .setBidNotify(true)
                        .build())
                .build();

        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            public TTFullScreenVideoAd fullScreenAd;

            @Override
            public void onError(int code, String message) {
                // The error code and message from the ad SDK are shown in a long toast, and the
                // activity then closes.
                Toast.makeText(VideoAdActivity.this, "错误码：" + code + " 信息：" + message, Toast.LENGTH_LONG).show();
                closeActivity();
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                // Loading only stores the ad; showing waits for the video to be cached.
                this.fullScreenAd = ttFullScreenVideoAd;
            }

            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                this.fullScreenAd = ttFullScreenVideoAd;
                // The ad is shown once the video is cached, so it plays without waiting on
                // download.
                showFullScreenAd(ttFullScreenVideoAd);
            }
        });
    }

    public final void showFullScreenAd(TTFullScreenVideoAd ttFullScreenVideoAd) {
        // The interaction listener is set before showFullScreenVideoAd, so the close and skip
        // callbacks are in place when playback starts.
        ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdVideoBarClick() {
            }

            @Override
            public void onAdClose() {
                closeActivity();
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onSkippedVideo() {
                closeActivity();
            }
        });
        ttFullScreenVideoAd.showFullScreenVideoAd(this);
    }
    
}
