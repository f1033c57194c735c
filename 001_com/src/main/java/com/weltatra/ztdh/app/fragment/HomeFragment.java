/*
 * Shows a two-page home screen: page 0 holds the drama SDK's draw feed widget, page 1 a
 * CSJDPVideoFragment, and an overlay (playGroup) carries the title, description and like, collect
 * and share buttons for the playing drama. Each onDJXVideoPlay callback copies the drama fields
 * from the SDK's map into the overlay and starts a backend chain: video detail, then total praise
 * counts and the introduce text. Like and collect send a signed, encrypted body and then reload
 * the totals. Widget setup needs the SDK to be started, so it runs from onViewCreated, from timed
 * retries or from a DramaStateEvent delivered over MessageBus. Every network callback is observed
 * on the main thread, so the shared fields are only touched there.
 */
package com.weltatra.ztdh.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.IDJXService;
import com.bytedance.sdk.djx.IDJXWidget;
import com.bytedance.sdk.djx.interfaces.listener.IDJXAdListener;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDrawListener;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig;
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;
import com.bytedance.sdk.djx.params.DJXWidgetDrawParams;
import com.google.gson.Gson;
import com.library.net.bean.BaseResponse;
import com.library.net.bean.CollectRequestBean;
import com.library.net.bean.DetailBodyBean;
import com.library.net.bean.IntroduceBodyBean;
import com.library.net.bean.KeyBean;
import com.library.net.bean.PlatFormBack;
import com.library.net.bean.PraiseBack;
import com.library.net.bean.PraiseRequestBean;
import com.library.net.bean.VideoDetailBack;
import com.library.net.bean.VideoIntroduceBack;
import com.weltatra.ztdh.app.R;
import com.weltatra.ztdh.app.activity.search.SearchActivity;
import com.weltatra.ztdh.app.app.App;
import com.weltatra.ztdh.app.base.BaseFragment;
import com.weltatra.ztdh.app.base.UserManager;
import com.weltatra.ztdh.app.database.VideoRecord;
import com.weltatra.ztdh.app.databinding.FragmentNewHomeBinding;
import com.weltatra.ztdh.app.fragment.csjdy.CSJDPVideoFragment;
import com.weltatra.ztdh.app.util.DialogManager;
import com.weltatra.ztdh.app.util.ShareHelper;

import bus.EventMessage;
import bus.EventSubscriber;
import bus.MessageBus;

import app.util.CommonUtil;
import app.util.SafeClickListener;
import app.util.ToastUtil;

import events.DramaStateEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import loading.LoadingDialogHelper;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

import org.litepal.LitePal;

import scope.LifecycleScope;

/**
 * dramaId, videoDetail, isPraised and isCollected are shared between the widget callbacks, the
 * button listeners and the network callbacks; they always describe the drama that last reported
 * onDJXVideoPlay.
 */
public class HomeFragment extends BaseFragment<FragmentNewHomeBinding> {

    private Activity activity;
    private DJXDrama drama;

    @Override
    public void initData() {

    }

    /**
     * Passed as the count argument of DJXDramaDetailConfig.obtain in setupDrawWidget.
     */
    private int requestCount = 20;

    private int preloadCount = 10;
    /**
     * Taken from the "group_id" entry of the play map; it is the key under which VideoRecord rows
     * store watched duration.
     */
    public int groupId;
    /**
     * Latest value reported by onDurationChange; it is written to VideoRecord on page change and
     * to videoDetail.duration when the "more" link opens the player.
     */
    private long duration;
    /**
     * Zero until the first onDJXVideoPlay, and onResume treats zero as "nothing played yet"; it is
     * also the movieId sent for the praise totals.
     */
    public int dramaId;
    /**
     * Taken from the play map's "index" entry and shown in the description line.
     */
    private int episodeIndex;
    /**
     * Set on each play and reused as the share title.
     */
    private String dramaTitle;
    private String dramaType;
    private String dramaDesc;
    /**
     * Cover URL from the play map, used as the share image.
     */
    private String coverImage;

    /**
     * Mirrors the server's collect flag; the collect button sends action 0 when true and 1 when
     * false.
     */
    public boolean isCollected = false;
    /**
     * Mirrors the server's praise flag in the same way for the like button.
     */
    public boolean isPraised;
    private PraiseBack praiseBack;
    /**
     * The widget's own fragment, used as ViewPager page 0; it stays null while the SDK cannot
     * supply one.
     */
    private Fragment drawFragment;
    /**
     * Null from the start of each new play until its detail response arrives; like, collect,
     * share, "more" and completion handling all return early while it is null.
     */
    private VideoDetailBack videoDetail;
    /**
     * Kept so that a new play can dispose the detail request still running for the previous drama.
     */
    private Disposable videoDetailDisposable;
    private VideoIntroduceBack introduceBack;
    /**
     * Needs videoDetail to be set, because it reads its id and typeId; it is only called from the
     * two detail-success handlers. Unlike the other requests here, this one is passed through
     * LifecycleScope.bind(this).
     */
    public void requestIntroduce(){
        IntroduceBodyBean bodyBean = new IntroduceBodyBean();
        bodyBean.id = videoDetail.id;
        bodyBean.typeId = videoDetail.typeId;
        getApi().movieDesc(bodyBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(LifecycleScope.bind(this))
                .subscribe(response -> {
                    if (ResponseChecker.isSuccess(response)){
                        introduceBack = (VideoIntroduceBack) response.getData();
                        // An empty filings string clears the label, so text from an earlier drama
                        // never stays on screen.
                        if (!TextUtils.isEmpty(introduceBack.filings)){
                            binding.beian.setText(introduceBack.filings);
                        }else {
                            binding.beian.setText("");
                        }
                    }else {
                        ResponseChecker.handleError(response);
                    }
                    // Runs for both success and server-error responses.
                    LoadingDialogHelper.dismiss();
                }, this::onIntroduceError);
    }
    /**
     * First detail request for the current dramaId, with fixed typeId "S1" and source 1; the
     * result goes to onVideoDetailResponse.
     */
    private void requestVideoDetail() {
        DetailBodyBean requestBean = new DetailBodyBean();
        requestBean.id = this.dramaId;
        requestBean.typeId = "S1";
        requestBean.source = 1;
        // The user id is sent as a string, or as an empty string when no user info is present.
        requestBean.userId = UserManager.getInstance().getUserInfo() != null
                ? ("" + UserManager.getInstance().getUserInfo().id)
                : "";

        // Stored so onDJXVideoPlay can dispose it if the user moves on before it returns.
        videoDetailDisposable = getApi().videoDetail(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onVideoDetailResponse, HomeFragment::onVideoDetailError);
    }

    private void onIntroduceError(Throwable throwable){
        throwable.printStackTrace();
        ToastUtil.show(mContext, "网络异常，请稍后再试");
    }
    /**
     * On success this stores the detail, asks for the totals, and then either retries the detail
     * once (id 0) or moves on to the introduce text.
     */
    private void onVideoDetailResponse(BaseResponse response) {
        if (ResponseChecker.isSuccess(response)) {
            videoDetail = ((VideoDetailBack) response.getData());
            // requestTotalPraise sends dramaId rather than videoDetail.id, so it can run even when
            // the detail came back with id 0.
            requestTotalPraise();

            // 只有当视频详情id为0时才重试
            if (videoDetail.id == 0) {
                // The retry's response goes to onVideoDetailLoaded, which does not test the id
                // again, so each play retries at most once.
                requestVideoDetailRetry();
            } else {
                requestIntroduce();
            }
        } else {
            ResponseChecker.handleError(response);
        }
    }

    /**
     * Failures are only logged; videoDetail stays null, so the overlay buttons do nothing for this
     * drama.
     */
    private static void onVideoDetailError(Throwable throwable) {
        throwable.printStackTrace();
    }

    /**
     * Sends the same body as requestVideoDetail but routes the result to onVideoDetailLoaded,
     * which skips the totals request already made by the first response.
     */
    public void requestVideoDetailRetry() {
        DetailBodyBean requestBean = new DetailBodyBean();
        requestBean.id = this.dramaId;
        requestBean.typeId = "S1";
        requestBean.source = 1;
        requestBean.userId = UserManager.getInstance().getUserInfo() != null
                ? ("" + UserManager.getInstance().getUserInfo().id)
                : "";

        videoDetailDisposable = getApi().videoDetail(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onVideoDetailLoaded, HomeFragment::onVideoDetailRetryError);

    }

    /**
     * Replaces videoDetail with the retried result and goes straight on to the introduce text.
     */
    private void onVideoDetailLoaded(BaseResponse response) {
        if (ResponseChecker.isSuccess(response)) {
            videoDetail = ((VideoDetailBack) response.getData());
            requestIntroduce();
        } else {
            ResponseChecker.handleError(response);
        }
    }

    private static void onVideoDetailRetryError(Throwable throwable) {
        throwable.printStackTrace();

    }

    /**
     * Sent as a plain map, unlike the signed and encrypted praise and collect calls; episodeIndex
     * is always 0 here. The response sets both flags and all three counters.
     */
    private void requestTotalPraise() {
        if (videoDetail == null) return;

        Map<String, Object> request = new HashMap<>();
        request.put("episodeIndex", 0);
        request.put("movieId", dramaId);
        request.put("typeId", videoDetail.typeId);
        request.put("source", 1);

        getApi().totalPraise(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTotalPraiseResponse, HomeFragment::onTotalPraiseError);
    }

    private void onTotalPraiseResponse(BaseResponse response) {
        if (ResponseChecker.isSuccess(response)) {
            // Both isSuccess and an explicit code of 200 must hold before the counters are
            // touched.
            if (response.getCode() == 200) {
                praiseBack = ((PraiseBack) response.getData());
                this.isPraised = praiseBack.isPraise;


                binding.tvZanCount.setText(CommonUtil.formatCount(praiseBack.total));
                binding.tvCollectCount.setText(CommonUtil.formatCount(praiseBack.collectNum));
                binding.tvForwardCount.setText(CommonUtil.formatCount(praiseBack.shareNum));

                // The icon follows the server flag, which replaces any optimistic icon set by
                // onPraiseResponse or onCollectResponse.
                if (this.isPraised) {
                    binding.ivZan.setImageResource(R.drawable.icon_home_zan);
                } else {
                    binding.ivZan.setImageResource(R.drawable.icon_home_zan_default);
                }
                this.isCollected=praiseBack.isCollect;
                if (this.isCollected) {
                    binding.ivCollect.setImageResource(R.drawable.icon_video_collected);
                } else {
                    binding.ivCollect.setImageResource(R.drawable.icon_video_uncollect);
                }
            }
        } else {
            ResponseChecker.handleError(response);
        }
    }

    private static void onTotalPraiseError(Throwable throwable) {
        throwable.printStackTrace();
    }

    /**
     * Dismisses the dialog shown by requestPraise, so a failed call does not leave it on screen.
     */
    private static void onPraiseError(Throwable throwable) {
        throwable.printStackTrace();
        LoadingDialogHelper.dismiss();
    }
    /**
     * 界面元素 显示/隐藏
     */
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;
    /**
     * startAutoHide schedules a hide only while this is true.
     */
    private boolean autoHideEnabled = true;
    /**
     * A single Runnable instance, so removeCallbacks in cancelAutoHide can find and remove the
     * pending post.
     */
    private final Runnable hideRunnable = () -> hidePlayGroupAnimated();
        /**
         * Cancels any pending hide before posting a new one, so repeated calls restart the 4000 ms
         * window instead of stacking: a play at 0 s and a continue at 3 s give one hide at 7 s.
         */
        public void startAutoHide() {
        if (autoHideEnabled) {
            cancelAutoHide();
            if (binding != null && binding.playGroup != null) {
                binding.playGroup.postDelayed(hideRunnable, 4000);
            }
        }
    }
/**
 * Only acts when the group is not already visible, so repeated calls during loading or pause do
 * not restart the fade.
 */
public void showPlayGroupAnimated() {
        if (binding != null && binding.playGroup != null && fadeInAnimation != null) {
            if (binding.playGroup.getVisibility() != View.VISIBLE) {
                binding.playGroup.setVisibility(View.VISIBLE);
                binding.playGroup.startAnimation(fadeInAnimation);
            }
        }
    }
    public void cancelAutoHide() {
        if (binding != null && binding.playGroup != null) {
            binding.playGroup.removeCallbacks(hideRunnable);
        }
    }

    /**
     * Uses INVISIBLE, which keeps the group's layout space, whereas switching to page 1 uses GONE.
     */
    private void hidePlayGroupAnimated() {
        if (binding != null && binding.playGroup != null && fadeOutAnimation != null) {
            if (binding.playGroup.getVisibility() == View.VISIBLE) {
                binding.playGroup.setVisibility(View.INVISIBLE);
                binding.playGroup.startAnimation(fadeOutAnimation);
            }
        }
    }
    /**
     * Builds the 300 ms fade animations and wires the search, collect, like and share buttons; the
     * like and collect buttons send the opposite of the current flag.
     */
    @Override
    public void initViews() {
        fadeInAnimation = new AlphaAnimation(0f, 1f);
        fadeInAnimation.setDuration(300);
        fadeOutAnimation = new AlphaAnimation(1f, 0f);
        fadeOutAnimation.setDuration(300);
        binding.ivSearch.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                Intent intent = new Intent(mContext, SearchActivity.class);
                startActivity(intent);
            }
        });
        // 收藏 取消收藏
        binding.rlCollect.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Action 0 removes the collect and 1 adds it; the flag itself only changes once
                // the server answers.
                if (HomeFragment.this.isCollected) {
                    requestCollect(0);
                } else {
                    requestCollect(1);
                }
            }
        });

        // 点赞 取消点赞
        binding.rlZan.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (HomeFragment.this.isPraised) {
                    // Action 0 removes the like and 1 adds it.
                    requestPraise(0);
                } else {
                    requestPraise(1);
                }
            }
        });
        // 转发
        binding.rlForward.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Platform info supplies the share URL; on error only a toast is shown.
                UserManager.getInstance().loadPlatformInfo(new UserManager.DataCallback<PlatFormBack>() {
                    @Override
                    public void onError(Exception e) {
                        ToastUtil.show(getActivity(), "信息获取失败！");
                    }

                    @Override
                    public void onResult(boolean res, PlatFormBack platFormBack) {
                        showShare(res, platFormBack);
                    }

                    public void showShare(boolean res, PlatFormBack bean) {
                        // No dialog is shown until the detail for the current drama has loaded.
                        if (videoDetail == null) return;

                        ShareHelper.ShareParams params = new ShareHelper.ShareParams();
                        params.url = bean.shareUrl;
                        params.title = dramaTitle;
                        params.des = "边看短剧还能边赚钱，赶紧来~";
                        params.imgUrl = coverImage;
                        // Sets typeId "S1" and the current dramaId as the movie id, matching the
                        // values used by the other requests.
                        params.imgOnly = true;
                        params.typeId = "S1";
                        params.movieId = String.valueOf(dramaId);
                        DialogManager.getInstance().showShareDialog(getActivity(), params);
                    }
                },false);
            }
        });
    }

    /**
     * Builds the collect body, encrypts its JSON into KeyBean.key, and signs a sorted key/value
     * string together with a timestamp in seconds; the timestamp and sign go to collectMovie
     * beside the body.
     */
    private void requestCollect(int action) {
        if (videoDetail == null) return;
        LoadingDialogHelper.show(mContext);
        CollectRequestBean bodyBean = new CollectRequestBean();
        bodyBean.setAction(action);
        bodyBean.setId(videoDetail.id);
        bodyBean.setTypeId("S1");

        String timestamp = System.currentTimeMillis() / 1000 + "";
        // Keys appear in alphabetical order, each followed by its value, and source0 is a fixed
        // part; action 1, id 42 and typeId S1 give "action1id42source0typeIdS1".
        String sortStr = "action" + bodyBean.action
                + "id" + bodyBean.id
                + "source0typeId" + bodyBean.typeId;


        String jsonString = new Gson().toJson(bodyBean);
        String encryptedBody = CommonUtil.encrypt(jsonString);
        String sign = CommonUtil.sign(timestamp,sortStr);

        KeyBean keyBean = new KeyBean();
        keyBean.key = encryptedBody;

        getApi().collectMovie(timestamp,sign, keyBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onCollectResponse(action, response), HomeFragment.this::onCollectError);
    }

    /**
     * Sets the icon and flag from the action that was sent, then reloads the totals, whose answer
     * becomes the final state.
     */
    private void onCollectResponse(int action, BaseResponse response) {
        if (ResponseChecker.isSuccess(response)) {
            if (action == 0) {
                binding.ivCollect.setImageResource(R.drawable.icon_video_uncollect);
                isCollected = false;
            } else {
                binding.ivCollect.setImageResource(R.drawable.icon_video_collected);
                isCollected = true;
            }

            this.requestTotalPraise();
        } else {
            ResponseChecker.handleError(response);
        }
        // Dismisses the dialog shown by requestCollect on both success and server error.
        LoadingDialogHelper.dismiss();
    }

    /**
     * The network-failure path also dismisses the dialog, so it never stays stuck after a failed
     * collect.
     */
    private void onCollectError(Throwable error) {
        error.printStackTrace();
        ToastUtil.show(mContext, "网络异常，请稍后再试");
        LoadingDialogHelper.dismiss();
    }
    /**
     * Same signing scheme as requestCollect, but the id is signed under the key movieId with
     * episodeIndex 0: action 1 and id 42 give "action1episodeIndex0movieId42source0typeIdS1".
     * Signing and encrypting use separate inputs, so their order does not matter.
     */
    private void requestPraise(int action) {
        if (videoDetail == null) return;
        LoadingDialogHelper.show(mContext);
        PraiseRequestBean bodyBean = new PraiseRequestBean();
        bodyBean.action = action;
        bodyBean.id = videoDetail.id;
        bodyBean.typeId = "S1";
        bodyBean.episodeIndex = 0;

        String jsonString =new Gson().toJson(bodyBean);
        String timestamp = System.currentTimeMillis() / 1000 + "";
        String sortStr = "action" + bodyBean.action
                + "episodeIndex" + bodyBean.episodeIndex
                + "movieId" + bodyBean.id
                + "source0typeId" + bodyBean.typeId;
        String sign = CommonUtil.sign(timestamp,sortStr);
        String encryptedBody = CommonUtil.encrypt(jsonString);
        KeyBean keyBean = new KeyBean();
        keyBean.key = encryptedBody;

        getApi().doPraise(timestamp, sign,keyBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> this.onPraiseResponse(action, response), HomeFragment::onPraiseError);
    }

    /**
     * Changes the flag, icon and toast only when the code is 200, then reloads the totals.
     */
    private void onPraiseResponse(int action, BaseResponse response) {
        if (ResponseChecker.isSuccess(response)) {
            if (response.getCode() == 200) {
                if (action == 0) {
                    this.isPraised = false;
                    binding.ivZan.setImageResource(R.drawable.icon_home_zan_default);
                    ToastUtil.show(mContext, "取消点赞");
                } else {
                    this.isPraised = true;
                    binding.ivZan.setImageResource(R.drawable.icon_home_zan);
                    ToastUtil.show(mContext, "点赞成功");
                }

                this.requestTotalPraise();
            }
        } else {
            ResponseChecker.handleError(response);
        }
        LoadingDialogHelper.dismiss();
    }


    /**
     * Created by setupDrawWidget; its fragment's visibility, resume and pause calls are forwarded
     * by hand in the lifecycle overrides below.
     */
    private IDJXWidget drawWidget;

    /**
     * Every override only calls super; one instance is given to the detail config and another to
     * the draw params.
     */
    class DramaAdListener extends IDJXAdListener {
        @Override
        public void onDJXAdFillFail(Map adExtra) {
            super.onDJXAdFillFail(adExtra);
        }

        @Override
        public void onDJXAdShow(Map map) {
            super.onDJXAdShow(map);
        }

        @Override
        public void onDJXAdClicked(Map map) {
            super.onDJXAdClicked(map);
        }

        @Override
        public void onDJXAdPlayStart(Map map) {
            super.onDJXAdPlayStart(map);
        }

        @Override
        public void onDJXAdPlayContinue(Map map) {
            super.onDJXAdPlayContinue(map);
        }

        @Override
        public void onDJXAdPlayPause(Map map) {
            super.onDJXAdPlayPause(map);
        }

        @Override
        public void onDJXAdPlayComplete(Map map) {
            super.onDJXAdPlayComplete(map);
        }

        @Override
        public void onDJXAdRequest(Map map) {
            super.onDJXAdRequest(map);
        }

        @Override
        public void onDJXAdRequestSuccess(Map map) {
            super.onDJXAdRequestSuccess(map);
        }

        @Override
        public void onDJXAdRequestFail(int code, String msg, Map map) {
            super.onDJXAdRequestFail(code, msg, map);
        }

        @Override
        public void onRewardVerify(Map map) {
            super.onRewardVerify(map);
        }

        @Override
        public void onSkippedVideo(Map map) {
            super.onSkippedVideo(map);
        }
    }

    /**
     * Given to DJXDramaDetailConfig.obtain together with MODE_SPECIFIC; none of its methods has a
     * body.
     */
    private final class DramaUnlockListener implements IDJXDramaUnlockListener {
        @Override
        public void unlockFlowStart(DJXDrama djxDrama, UnlockCallback cb, Map extra) {
        }

        @Override
        public void unlockFlowEnd(DJXDrama djxDrama, UnlockErrorStatus status, Map extra) {
        }

        @Override
        public void showCustomAd(DJXDrama djxDrama, CustomAdCallback callback) {
        }
    }

    /**
     * Listener for the drama detail view inside the widget; only createCustomView adds behavior.
     */
    private final class DramaListener extends IDJXDramaListener {
        @Override
        public void onDJXClose() {
            super.onDJXClose();
        }


        @Override
        public void onDJXRequestStart(Map extraInfo) {
            super.onDJXRequestStart(extraInfo);
        }

        @Override
        public void onDJXRequestSuccess(List data) {
            super.onDJXRequestSuccess(data);
        }

        @Override
        public void onDJXRequestFail(int code, String msg, Map extra) {
            super.onDJXRequestFail(code, msg, extra);
        }

        @Override
        public void onDJXVideoContinue(Map map) {
            super.onDJXVideoContinue(map);
        }

        @Override
        public void onDJXVideoPlay(Map map) {
            super.onDJXVideoPlay(map);
        }

        @Override
        public void onDJXVideoPause(Map map) {
            super.onDJXVideoPause(map);
        }

        @Override
        public void onDJXVideoOver(Map map) {
            super.onDJXVideoOver(map);
        }

        @Override
        public void onDJXVideoCompletion(Map map) {
            super.onDJXVideoCompletion(map);
        }

        @Override
        public void onDJXPageChange(int position, Map map) {
            super.onDJXPageChange(position, map);
        }

        @Override
        public void onDJXSeekTo(int position, long time) {
            super.onDJXSeekTo(position, time);
        }

        @Override
        public void onDramaSwitch(Map extraInfo) {
            super.onDramaSwitch(extraInfo);
        }

        @Override
        public void onDurationChange(long current) {
            super.onDurationChange(current);
        }

        @Override
        public void onDramaGalleryShow(Map extraInfo) {
            super.onDramaGalleryShow(extraInfo);
        }

        @Override
        public void onDramaGalleryClick(Map extraInfo) {
            super.onDramaGalleryClick(extraInfo);
        }

        @Override
        public View createCustomView(ViewGroup parent, Map extra) {
            // Inflated with a null parent, so the parent view passed in is not used; extra must
            // hold a "title" entry, otherwise toString throws a NullPointerException.
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_custom_item, null);
            TextView title = itemView.findViewById(R.id.tv_title);
            title.setText(extra.get("title").toString());
            return itemView;
        }

        @Override
        public void onRewardDialogShow(Map extra) {
            super.onRewardDialogShow(extra);
        }

        @Override
        public void onUnlockDialogAction(String action, Map extra) {
            super.onUnlockDialogAction(action, extra);
        }

    }

    /**
     * Drives the overlay and the per-drama state from the feed widget's playback and paging
     * events.
     */
    private final class DrawWidgetListener extends IDJXDrawListener {
        @Override
        public void onDJXClose() {
            super.onDJXClose();
        }

        @Override
        public void onDJXRequestStart(Map extraInfo) {
            super.onDJXRequestStart(extraInfo);
            // Loading and failed requests both show the overlay, with no auto-hide timer.
            showPlayGroupAnimated();

        }

        @Override
        public void onDJXRequestSuccess(List data) {
            super.onDJXRequestSuccess(data);

        }

        @Override
        public void onDJXRequestFail(int code, String msg, Map extra) {
            super.onDJXRequestFail(code, msg, extra);
            showPlayGroupAnimated();
        }

        @Override
        public void onDJXVideoContinue(Map map) {
            super.onDJXVideoContinue(map);
            // Playback resuming restarts the 4 s hide timer.
            onPlaybackStarted();
            startAutoHide();
        }

        @Override
        public void onDJXVideoPlay(Map map) {
            super.onDJXVideoPlay(map);
            onPlaybackStarted();

            // String.valueOf turns a missing key into the text "null", but "index" and "total" use
            // toString and so must be present; "drama_id" and "group_id" must also parse as ints
            // further down.
            String dramaIdText = String.valueOf(map.get("drama_id"));
            String groupIdText = String.valueOf(map.get("group_id"));
            episodeIndex = Integer.parseInt(map.get("index").toString());
            dramaTitle = String.valueOf(map.get("title"));
            String total = map.get("total").toString();
            dramaType = String.valueOf(map.get("type"));
            dramaDesc = String.valueOf(map.get("desc"));
            coverImage = String.valueOf(map.get("cover_image"));
            // Clears the previous drama's filings until the introduce response for this drama
            // arrives.
            binding.beian.setText("");
            binding.tvTitle.setText(dramaTitle);
            binding.totleNum.setText(total + "集");
            binding.type.setText(dramaType);
            // Index 3 with description "X" renders as "第3集 | X".
            binding.tvDesc.setContent("第" + episodeIndex + "集 | " + dramaDesc,false,null);
            // Tapping the title behaves exactly as tapping the "more" link.
            binding.tvTitle.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    binding.tvMore.callOnClick();
                }
            });
            binding.tvTitle.setVisibility(View.VISIBLE);
            binding.tvMore.setVisibility(View.VISIBLE);


            List<Long> ids = new ArrayList<>();
            ids.add(Long.parseLong(dramaIdText));
            // Looks up the drama by its single id; on success only the first element is kept, and
            // errors are ignored.
            DJXSdk.service().requestDrama(ids, new IDJXService.IDJXCallback<List<DJXDrama>>() {
                @Override
                public void onError(DJXError djxError) {
                }

                @Override
                public void onSuccess(List<DJXDrama> data, DJXOthers djxOthers) {
                    drama = data.get(0);
                }
            });

            binding.tvMore.setVisibility(View.VISIBLE);
            // The listener is replaced on every play and captures that play's map, so the episode
            // it opens is the one that was playing when the listener was set.
            binding.tvMore.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    if (videoDetail == null) return;
                    // Math.toIntExact throws ArithmeticException if the tracked duration is beyond
                    // int range.
                    videoDetail.duration = Math.toIntExact(duration);
                    videoDetail.episodeIndex = (Integer) map.get("index");
                    CommonUtil.openPlayer(mContext, videoDetail);
                }
            });
            // Parsing comes after the UI updates, so a bad id still leaves the new title on screen
            // before the exception.
            dramaId = Integer.parseInt(dramaIdText);
            groupId = Integer.parseInt(groupIdText);
            for (VideoRecord videoRecord : LitePal.findAll(VideoRecord.class)) {
                if (videoRecord.getVideoId()==groupId){
                    int p = (int) videoRecord.getDuration();
                }

            }

            // Disposing the previous request and clearing videoDetail keeps a late response for
            // the earlier drama from filling it, and makes the buttons do nothing until the new
            // detail arrives.
            if (videoDetailDisposable!=null){
                videoDetailDisposable.dispose();
            }
            videoDetail = null;
            requestVideoDetail();
            startAutoHide();
        }

        @Override
        public void onDJXVideoPause(Map map) {
            super.onDJXVideoPause(map);
            // Pausing shows the overlay and sets no hide timer, so it stays up until playback
            // resumes.
            showPlayGroupAnimated();
            onPlaybackPaused();

        }

        @Override
        public void onDJXVideoOver(Map map) {
            super.onDJXVideoOver(map);
            showPlayGroupAnimated();
        }

        /**
         * Opens the player on the next episode: map index 4 gives episodeIndex 5 on a copy, so
         * videoDetail itself is unchanged; duration is set to -1 instead of the tracked value, and
         * the widget is rewound to 0.
         */
        @Override
        public void onDJXVideoCompletion(Map map) {
            super.onDJXVideoCompletion(map);
            if (videoDetail == null) return;

            VideoDetailBack playBean = videoDetail.copy();
            playBean.episodeIndex = (Integer) map.get("index") + 1;
            playBean.duration = -1;
            drawWidget.seekTo(0);
            CommonUtil.openPlayer(mContext, playBean);

        }

        @Override
        public void onDJXPageChange(int position, Map map) {
            super.onDJXPageChange(position, map);
            // 保存当前视频的观看时长：已有记录则更新，否则新建
            boolean updated = false;
            // updatedRecord is a fresh object carrying only videoId and duration; updateAll writes
            // those to every row whose videoId equals groupId.
            for (VideoRecord videoRecord : LitePal.findAll(VideoRecord.class)) {
                if (videoRecord.getVideoId()==groupId){
                    VideoRecord updatedRecord = new VideoRecord();
                    updatedRecord.setVideoId(groupId);
                    updatedRecord.setDuration(duration);
                    updatedRecord.updateAll("videoId = ?",groupId + "");
                    updated = true;
                }

            }
            // No stored row for this groupId, so a new one is inserted.
            if (!updated) {
                VideoRecord videoRecord = new VideoRecord();
                videoRecord.setVideoId(groupId);
                videoRecord.setDuration(duration);
                videoRecord.save();
            }

        }

        @Override
        public void onDJXReportResult(boolean success, Map map) {
            super.onDJXReportResult(success, map);
        }

        @Override
        public void onDJXRefreshFinish() {
            super.onDJXRefreshFinish();
        }

        @Override
        public void onChannelTabChange(int genre) {
            super.onChannelTabChange(genre);
        }

        @Override
        public View createCustomView(ViewGroup parent, Map extra) {
            return super.createCustomView(parent, extra);
        }

        @Override
        public void onDJXSeekTo(int position, long time) {
            super.onDJXSeekTo(position, time);
        }

        @Override
        public void onDurationChange(long current) {
            super.onDurationChange(current);
            // Only the latest value is kept; it is read later by the "more" link and by the
            // page-change save.
            duration = current;
        }
    }

    private CSJDPVideoFragment videoFragment;

    /**
     * Page 0 is the feed fragment and page 1 the video fragment, so both must be non-null first,
     * which setupDrawWidget ensures. The indicator follows the pager through the change listener
     * below.
     */
    public final void setupViewPager() {
        binding.viewPager.setAdapter(new androidx.fragment.app.FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return drawFragment ;
                } else {
                    return videoFragment;
                }
            }
            @Override
            public int getCount() {
                return 2;
            }
        });

        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        String[] titles = {"推荐", "短视频"};
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return titles.length;
            }
            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(Color.WHITE);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 10.0));
                return indicator;
            }
            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ClipPagerTitleView titleView = new ClipPagerTitleView(context);
                titleView.setText(titles[index]);
                titleView.setTextSize(UIUtil.dip2px(context, 18.0));
                titleView.setClipColor(Color.WHITE);
                titleView.setTextColor(Color.parseColor("#cccccc"));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a tab title selects the matching page.
                        binding.viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }
        });
        binding.viewPager.addOnPageChangeListener(new androidx.viewpager.widget.ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                binding.magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                binding.magicIndicator.onPageSelected(position);
                // Page 0 brings back the overlay, page 1 removes it with GONE; commitNow applies
                // the hide and show before the method returns.
                if (position==0){
                    binding.playGroup.setVisibility(View.VISIBLE);
                    getChildFragmentManager().beginTransaction().hide(videoFragment).commitNow();
                    getChildFragmentManager().beginTransaction().show(drawFragment).commitNow();
                }else  {
                    binding.playGroup.setVisibility(View.GONE);
                    getChildFragmentManager().beginTransaction().hide(drawFragment).commitNow();
                    getChildFragmentManager().beginTransaction().show(videoFragment).commitNow();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                binding.magicIndicator.onPageScrollStateChanged(state);
            }
        });
        binding.magicIndicator.setNavigator(commonNavigator);

        // 处理可能的延迟页面切换
        if (pendingPageSwitch) {
            // A switch requested before the adapter existed is carried out now that it is set.
            pageToVideoWhenReady();
        }
    }

    /**
     * May run several times: from onViewCreated, from each timed retry and from every successful
     * DramaStateEvent. Each run builds a new widget and a new CSJDPVideoFragment and overwrites
     * the old references.
     */
    private void setupDrawWidget() {
        // 1、创建沉浸式短剧的自定义配置 DJXDramaDetailConfig 对象，可以控制沉浸式短剧组件的各个可配置点
        //   (1) 单独选集解锁模式 MODE_SPECIFIC
        DJXDramaDetailConfig dramaDetailConfig = DJXDramaDetailConfig
                .obtain(DJXDramaUnlockAdMode.MODE_SPECIFIC, requestCount, new DramaUnlockListener())
                .hideTopInfo(true)
                .hideBottomInfo(true)
                .hideMore(true)
                .hideBack(true, null)
                .listener(new DramaListener())
                .adListener(new DramaAdListener());

        // 2、创建沉浸式短剧的组件参数 DJXWidgetDrawParams，可以控制整个沉浸式短剧的页面顶部、底部的UI是否展示等信息
        DJXWidgetDrawParams params = DJXWidgetDrawParams
                .obtain()
                .adOffset(0)
                .drawContentType(1)
                .drawChannelType(1)
                .hideClose(true, null)                    // 隐藏频道列表关闭按钮
                .hideChannelName(true)
                .hideDramaEnter(true)                    // 隐藏推荐页内短剧进入区域
                .hideDramaInfo(true)                    // 设置信息流视频下方是否展示title、tag、热度等
                .detailConfig(dramaDetailConfig)
                .listener(new DrawWidgetListener())
                .adListener(new DramaAdListener());

        // 3、用参数对象创建组件
        drawWidget = DJXSdk.factory().createDraw(params);
        if (drawWidget.getFragment() != null) {
            // The new widget fragment starts with the host's current visibility hint.
            drawWidget.getFragment().setUserVisibleHint(getUserVisibleHint());
        }
        drawFragment =  drawWidget.getFragment();
        videoFragment=new CSJDPVideoFragment();
        // drawWidget.getFragment() can be null when the SDK is not ready. In that case the SDK is
        // initialised again and setup reruns after 300 ms. retryCount values 0 through 3 pass this
        // check, so there are at most four retries, five attempts in all; after that the pages
        // wait for the next successful DramaStateEvent.
        if (drawFragment==null) {
            if (retryCount<=3) {
                // The SDK is initialised again before the delayed retry.
                App.instance.initDramaSdk();
                // 延迟重试
                new Handler(Looper.getMainLooper()).postDelayed(() -> retryDrawSetup(), 300);
            }
            return;
        }
        // The pager is only built once a feed fragment exists; the video fragment is then hidden
        // so page 0 shows alone.
        setupViewPager();
        getChildFragmentManager().beginTransaction().hide(videoFragment).commitNow();



    }

    /**
     * Reset to 0 by each successful DramaStateEvent, which gives a fresh retry budget.
     */
    private int retryCount=0;

    /**
     * Increments before setup runs again, so the check in setupDrawWidget sees 1, 2, 3 and then 4.
     */
    private void retryDrawSetup() {
        retryCount++;
        setupDrawWidget();
    }
    /**
     * The widget's fragment gets the host's visibility hint forwarded by hand.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (drawWidget != null && drawWidget.getFragment() != null) {
            drawWidget.getFragment().setUserVisibleHint(isVisibleToUser);
        }
    }

    /**
     * Hidden state is forwarded to the widget fragment in the same way.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (drawWidget != null && drawWidget.getFragment() != null) {
            drawWidget.getFragment().onHiddenChanged(hidden);
        }
    }

    /**
     * After the widget fragment resumes, counts and detail are reloaded when a drama has already
     * played and this fragment is visible, for example after returning from the player.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (drawWidget != null && drawWidget.getFragment() != null) {
            drawWidget.getFragment().onResume();
        }
        if (dramaId!=0 && isVisible()) {
            requestTotalPraise();
            requestVideoDetail();
        }
    }

    /**
     * The widget fragment is paused together with the host.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (drawWidget != null && drawWidget.getFragment() != null) {
            drawWidget.getFragment().onPause();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * A single instance, so onDestroy unregisters the same object that onViewCreated registered.
     */
    private HomeEventListener eventListener = new HomeEventListener();
    /**
     * Registers for SDK state events before setup, so that a start which completes later still
     * reaches this fragment; if the SDK has already started, setup runs at once.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MessageBus.getInstance().register(eventListener);
        if (DJXSdk.isStartSuccess()) {
            setupDrawWidget();
        }
    }

    /**
     * Only successful DramaStateEvents act, resetting the retry budget and running setup again;
     * failed events are ignored.
     */
    private class HomeEventListener implements EventSubscriber {
        @Override
        public void onEvent(EventMessage msg) {
            if (msg instanceof DramaStateEvent) {
                DramaStateEvent stateEvent = (DramaStateEvent) msg;
                if (stateEvent.success) {
                    retryCount = 0;
                    setupDrawWidget();
                }
            }
        }
    }
    /**
     * Set when a switch to the video page is requested before the pager is ready; setupViewPager
     * reads it at its end.
     */
    private boolean pendingPageSwitch = false;

    /**
     * If the video fragment or the adapter is missing, the request is stored in the flag instead;
     * otherwise the switch is posted to the pager's queue.
     */
    public void pageToVideoWhenReady() {
        if (videoFragment == null || binding.viewPager.getAdapter() == null) {
            pendingPageSwitch = true;
            return;
        }

        binding.viewPager.post(() -> switchToVideoPage());
    }

    /**
     * Selecting page 1 fires onPageSelected, which hides the feed and the overlay; the flag is
     * then cleared.
     */
    private void switchToVideoPage() {
        binding.viewPager.setCurrentItem(1);
        pendingPageSwitch = false;
    }

    /**
     * Unregisters the listener registered in onViewCreated.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageBus.getInstance().unregister(eventListener);
    }
}
