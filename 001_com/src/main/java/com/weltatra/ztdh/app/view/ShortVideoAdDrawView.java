/*
 * Supplies a custom page in a short-drama feed that holds one draw-feed ad and keeps the viewer on
 * it for a few seconds. bindHolder inflates the page and starts a load. The load callback keeps
 * the ad and renders it if the page is already selected. selectHolder marks the page selected,
 * tries to render, and starts a 6 to 8 second countdown that blocks skipping until it ends. The
 * flags isLoadSuccess, isShowView, isShowAd, isShowTime and isDestroyed are shared by these
 * callbacks and decide which steps run; onDestroy releases the ad, and a load that finishes after
 * it is released at once.
 */
package com.weltatra.ztdh.app.view;

import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bytedance.sdk.djx.IDJXCustomView;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;
import com.weltatra.ztdh.app.R;
import com.weltatra.ztdh.app.app.AppConfig;
import com.qq.e.ads.cfg.VideoOption;

import app.session.SdkBridge;
import app.util.ReadTimerManager;
import app.util.ScreenUtils;

import adconfig.AdConfig;

import java.util.List;
import java.util.Random;

public class ShortVideoAdDrawView implements IDJXCustomView {

    private final static String TAG = "短剧滑滑流";
    private TextView adTips;
    FrameLayout drawAdView;
    TTDrawFeedAd mTTFeedAd;
    MyCountDownTimer myCountDownTimer;
    /**
     * Set only after a successful render. It stops showAd from rendering twice and tells
     * getDrawAdView to move the ad view into the new container.
     */
    boolean isShowAd = false;
    /**
     * True once selectHolder has run. A load that completes while it is false keeps the ad, and
     * the next selectHolder renders it.
     */
    boolean isShowView = false;
    /**
     * Stays false after a load error, so the next bindHolder retries the load.
     */
    boolean isLoadSuccess = false;
    TextView tvTips;
    TTAdNative adNativeLoader;
    View parentView;
    /**
     * Set when the countdown finishes. After that, a later selection starts no new countdown and
     * does not block skipping again.
     */
    boolean isShowTime = false;
    boolean isDestroyed = false;
    LinearLayout layoutTips;
    OnAdEventListener onAdEventListener;
    /**
     * Drama index from the latest bind or select, logged on load errors and passed to onAdError.
     */
    private int playIndex;
    private DrawAdListener drawAdListener;

    public ShortVideoAdDrawView(View parentView, TTAdNative adNativeLoader, OnAdEventListener onAdEventListener, DrawAdListener drawAdListener) {
        this.adNativeLoader = adNativeLoader;
        this.parentView = parentView;
        this.onAdEventListener = onAdEventListener;
        this.drawAdListener = drawAdListener;
    }

    /**
     * Static, so the 5000 ms report throttle in onRenderSuccess is shared by every ad page, not
     * kept per page.
     */
    static long updateTime;

    /**
     * A fresh layout is inflated on every bind. A load starts only while isLoadSuccess is false,
     * so a rebind after a successful load reuses mTTFeedAd; an ad already rendered moves into the
     * fresh container.
     */
    private View getDrawAdView() {
        View adRootView = LayoutInflater.from(parentView.getContext()).inflate(R.layout.view_draw_ad, null);
        drawAdView = adRootView.getRootView().findViewById(R.id.ad_container);
        layoutTips = adRootView.getRootView().findViewById(R.id.layout_tips);
        tvTips = adRootView.getRootView().findViewById(R.id.tv_tips);
        // A view can have only one parent. The ad view must be detached from the old container
        // first, otherwise addView throws.
        if (isShowAd) {
            View adView = mTTFeedAd.getAdView();
            ((ViewGroup) adView.getParent()).removeView(adView);
            drawAdView.addView(adView);
        }
        if (!isLoadSuccess) {
            loadAd();
        }
        return adRootView;
    }

    private void loadAd() {
        System.err.println("-----------------------------------------------");
        String codeId = AdConfig.getCodeId(AdConfig.SLOT_TYPE, AdConfig.SLOT_POSITION, AppConfig.getChannel());
        Log.d(TAG, "设置广告位:" + codeId);
        // Height is the parent's height converted by pxToDp, less 50; for example, 700 becomes
        // 650. It depends on parentView having been measured when the load starts.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setAdLoadType(TTAdLoadType.LOAD)
                .setExpressViewAcceptedSize(ScreenUtils.getScreenWidth(parentView.getContext()), ScreenUtils.pxToDp(parentView.getContext(), parentView.getHeight()) - 50)
                .setAdCount(1)
                .setMediationAdSlot(
                        new MediationAdSlot.Builder()
                                //设置广点通特有的视频参数
                                .setExtraObject("key_gdt_video_option", new VideoOption.Builder()
                                        .setAutoPlayMuted(false).setAutoPlayPolicy(1).build())
                                .build())
                .build();
        adNativeLoader.loadDrawFeedAd(adSlot, new TTAdNative.DrawFeedAdListener() {
            @Override
            public void onError(int code, String message) {
                // Only the tip text changes here. isLoadSuccess stays false, so the next bind
                // loads again.
                tvTips.setText("上滑继续观看短剧");
                Log.w(TAG, "draw load fail, errCode: " + code + ", errMsg: " + message + " playIndex:" + playIndex);
            }

            @Override
            public void onDrawFeedAdLoad(List<TTDrawFeedAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    Log.w(TAG, "on draw load but ad is empty");
                    return;
                }
                Log.d(TAG, "draw load success, isShowView=" + isShowView);
                // An ad that arrives after onDestroy is released at once.
                if (isDestroyed) {
                    ads.get(0).destroy();
                    return;
                }
                // Only the first ad is used, matching the ad count of one requested in the slot.
                mTTFeedAd = ads.get(0);
                isLoadSuccess = true;
                // If the page was selected before the load finished, render now; otherwise
                // selectHolder calls showAd later.
                if (isShowView) {
                    showAd();
                }
            }
        });
    }

    private void showAd() {
        // With no ad (still loading, failed or destroyed), skipping is allowed at once. When
        // called from selectHolder, the countdown block that follows blocks skipping again until
        // it ends.
        if (mTTFeedAd == null) {
            if (drawAdListener != null) {
                drawAdListener.onCanSkip(true);
            }
            return;
        }
        if (isShowAd) {
            return;
        }
        MediationNativeManager manager = mTTFeedAd.getMediationManager();
        System.out.println("manager = " + manager);
        // Without a mediation manager the express check cannot run, so nothing is rendered.
        if (manager == null) {
            return;
        }
        System.err.println("manager.isExpress() = " + manager.isExpress());
        if (manager.isExpress()) {
            //模板广告
            mTTFeedAd.setExpressRenderListener(new MediationExpressRenderListener() {
                @Override
                public void onRenderFail(View view, String message, int code) {
                    Log.w(TAG, "渲染失败, code=" + code + ",msg=" + message);
                    // A render failure lets the user skip and reports the error code and message
                    // with the current playIndex.
                    if (drawAdListener != null) {
                        drawAdListener.onCanSkip(true);
                    }
                    if (onAdEventListener != null) {
                        onAdEventListener.onAdError(playIndex, code, message);
                    }

                }

                @Override
                public void onRenderSuccess(View view, float width, float height, boolean isVideo) {
                    System.err.println("-------------------------onRenderSuccess");
                    // Set before the ad is attached, so any later showAd call returns early.
                    isShowAd = true;
                    // The ecpm values are only logged. Any exception here, such as from a null
                    // ecpm info, is printed, and the ad is still attached below.
                    try {
                        MediationAdEcpmInfo best = mTTFeedAd.getMediationManager().getBestEcpm();
                        MediationAdEcpmInfo show = mTTFeedAd.getMediationManager().getShowEcpm();
                        for (MediationAdEcpmInfo info : mTTFeedAd.getMediationManager().getMultiBiddingEcpm()) {
                            Log.d(TAG, "ecpm list," + info.getEcpm());
                        }
                        Log.d(TAG, "base," + best.getEcpm() + " show," + show.getEcpm() + " , list " + mTTFeedAd.getMediationManager().getMultiBiddingEcpm());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Clears earlier content so the container holds only this ad's view.
                    drawAdView.removeAllViews();
                    drawAdView.addView(mTTFeedAd.getAdView());
                    // Reports at most once per 5000 ms across all instances. Renders at 0 ms and
                    // 3000 ms report once; a render at 6000 ms reports again.
                    if ((System.currentTimeMillis() - updateTime) > 5000) {
                        SdkBridge.reportAdData(4000L, 2000, "短剧-滑滑流");
                        updateTime = System.currentTimeMillis();
                    }
                    // Stops the video reading timer while the ad is on screen.
                    ReadTimerManager.getInstance(parentView.getContext()).stop(ReadTimerManager.ReadType.READ_TYPE_VIDEO);
                }

                @Override
                public void onAdShow() {
                }

                @Override
                public void onAdClick() {
                }
            });
            // 调用render开始渲染广告
            mTTFeedAd.render();
        }
    }

    @Nullable
    @Override
    public View bindHolder(int position, int dramaIndex) {
        // The index is recorded before getDrawAdView, so a load error logs the right drama.
        this.playIndex = dramaIndex;
        return getDrawAdView();
    }

    @Override
    public void createHolder(int position, int dramaIndex) {
    }

    @Override
    public void notifyListener(IDJXCustomView.IDJXNotifyListener listener) {

    }

    @Override
    public void onDestroy() {
        // The countdown is cancelled first, so onFinish cannot later change tvTips or call
        // onCanSkip for a destroyed page.
        if (myCountDownTimer != null) myCountDownTimer.cancel();
        if (mTTFeedAd != null) {
            // 调用destroy()方法释放
            mTTFeedAd.destroy();
            mTTFeedAd = null;
        }
        isShowView = false;
        isShowAd = false;
        isDestroyed = true;
    }

    @Override
    public void selectHolder(int position, int dramaIndex) {
        Log.d(TAG, "----------------SelectHolder------------ index=" + dramaIndex + ",position=" + position);
        this.playIndex = dramaIndex;
        isShowView = true;
        // Rendering is tried before the countdown starts, so an ad that is already loaded appears
        // at once.
        showAd();
        if (!isShowTime) {
            if (drawAdListener != null) {
                drawAdListener.onCanSkip(false);
            }
            // Cancels any countdown left from an earlier selection, so only one timer drives the
            // tip text.
            if (myCountDownTimer != null) {
                myCountDownTimer.cancel();
            }
            // nextInt(3) yields 0 to 2, so the wait is 6, 7 or 8 seconds. With 2, the timer runs
            // 8000 ms and ticks every 1000 ms.
            int time = new Random().nextInt(3) + 6;
            myCountDownTimer = new MyCountDownTimer(time * 1000L, 1000);
            myCountDownTimer.start();

        }
    }

    public class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder, so 5400 ms left shows 5.
            tvTips.setText((millisUntilFinished / 1000) + "秒后可继续上滑观看短剧");
        }

        @Override
        public void onFinish() {
            tvTips.setText("上滑继续观看短剧");
            // Marks the wait as done for this page, so later selections skip the countdown.
            isShowTime = true;

            if (drawAdListener != null) {
                drawAdListener.onCanSkip(true);
            }
        }
    }

    /**
     * An abstract class with an empty default method, so a caller overrides only what it needs.
     */
    public abstract static class OnAdEventListener {
        public void onAdError(int playIndex, int code, String message) {

        }
    }

    /**
     * Receives false when a countdown starts. Receives true when it finishes, when showAd finds no
     * ad, or when rendering fails.
     */
    public interface DrawAdListener {
        void onCanSkip(boolean canSkip);
    }
}
