/*
 * Serves the SDK's pages their ads through one shared instance. showRewardAd loads a full-screen
 * video ad from TTAdSdk under the "reward" code id in AppConfig.taskIds. Once the video is cached
 * it shows the ad and passes its outcome to the OnAdControlCallback.
 */
package ads;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.weltatra.ztdh.app.app.AppConfig;
import com.weltetor.sdk.interfaces.OnAdControlCallback;

import java.util.UUID;

import adconfig.AdConfig;

/** The ads the SDK's pages ask the app for. */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /**
     * A reward video for the SDK's page: a full-screen video ad over activity. A watched video
     * answers onAdReward (a new reward id, the ad's eCPM); its close, or a failed load, onAdClose.
     */
    public void showRewardAd(Activity activity, OnAdControlCallback callback) {
        // The code id comes from AppConfig.taskIds at call time, so it is null until that config
        // holds a "reward" entry for the platform key.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getAdCodeId(AdConfig.KEY_PLATFORM, "reward", AppConfig.taskIds))
                .setOrientation(1)
                .build();
        // A new TTAdNative is made from the activity on each call, so no ad is kept between calls.
        TTAdSdk.getAdManager().createAdNative(activity).loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // A failed load still calls onAdClose, so the caller is not left waiting for an ad
                // that never comes.
                callback.onAdClose();
            }

            // The ad is shown from the cached callback instead of here, so play does not start
            // before the video is downloaded.
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
            }

            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onAdClose() {
                        callback.onAdClose();
                    }

                    @Override
                    public void onVideoComplete() {
                        // The reward goes only to a finished video. Each reward gets a fresh
                        // random id, with the eCPM the mediation manager reports for this showing.
                        callback.onAdReward(UUID.randomUUID().toString(), ad.getMediationManager().getShowEcpm().getEcpm());
                    }

                    // Skipping calls nothing on the callback.
                    @Override
                    public void onSkippedVideo() {
                    }
                });
                ad.showFullScreenVideoAd(activity);
            }
        });
    }
}
