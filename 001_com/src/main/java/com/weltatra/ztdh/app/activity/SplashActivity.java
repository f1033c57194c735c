/*
 * Drives the splash screen from launch to the home screen. initView either shows the privacy popup
 * or goes straight to checkPrivacyThenLoad, which loads the task and ad configs and hands off to
 * initAdConfig. From there a user with a token fetches user info first, and a new user either gets
 * an ad or goes to routing. The ad is a mediated splash ad when the ad status is "1", and
 * otherwise a picture ad built from the switch bean. Every ad outcome ends in routeAfterCheck:
 * without a token it logs in as a visitor first, and either way goHome opens HomeActivity and
 * finishes this activity.
 */
package com.weltatra.ztdh.app.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationSplashRequestInfo;
import com.library.net.bean.BaseResponse;
import com.library.net.bean.PicParamsBean;
import com.library.net.bean.TaskConfigBean;
import com.library.net.bean.TaskIdsBack;
import com.library.net.bean.UserInfoBean;
import com.library.net.bean.VisitorBack;
import com.library.net.http.ApiFactory;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.weltatra.ztdh.app.R;
import com.weltatra.ztdh.app.activity.setting.WebViewActivity;
import com.weltatra.ztdh.app.app.App;
import com.weltatra.ztdh.app.app.AppConfig;
import com.weltatra.ztdh.app.base.BaseActivity;
import com.weltatra.ztdh.app.base.UserManager;
import com.weltatra.ztdh.app.databinding.AcMediationSplashBinding;
import com.weltatra.ztdh.app.view.IntentSpan;

import adconfig.AdConfig;
import adconfig.AdStatus;
import adconfig.AdSwitchStore;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import loading.LoadingDialogHelper;

import prefs.SettingStore;

import app.session.SdkBridge;

import app.util.SafeClickListener;
import app.util.ScreenUtils;
import app.util.StatusBarUtil;
import app.util.ToastUtil;

/**
 * 开屏页，负责检查隐私协议后再加载资源并拉取开屏广告。
 * 流程：初始化配置 -> 检查隐私 -> 拉取广告配置 -> 按条件加载开屏广告 -> 跳转首页。
 */
public class SplashActivity extends BaseActivity<AcMediationSplashBinding> {

    public String tag = getClass().getSimpleName();
    /**
     * Both listeners are created by initAdListeners right before a splash load, and
     * splashAdListener is attached to the ad only once it has rendered.
     */
    public CSJSplashAd.SplashAdListener splashAdListener;
    /**
     * Set on render success so that onDestroy can release the ad's mediation manager.
     */
    public CSJSplashAd splashAd;
    public TTAdNative.CSJSplashAdListener ttSplashListener;
    /**
     * Resolved in initAdConfig, and loadSplashAd passes it to the ad slot, so initAdConfig has to
     * run before any splash load.
     */
    public String adCodeId;
    /**
     * The same fm_content view that showPictureAd reaches through mViewBinding.fmContent; every ad
     * view replaces whatever it holds.
     */
    public FrameLayout container;
    /**
     * Read from UserManager in initAdConfig and shared through AppConfig.setTaskIds; a null value
     * skips ads entirely.
     */
    public TaskIdsBack taskIds;
    public TaskIdsBack adConfig;
    public TaskConfigBean taskConfig;
    /**
     * Created only after a picture ad has loaded, so onDestroy and the skip button both check it
     * for null.
     */
    public CountDownTimer countDownTimer;
    /**
     * Kept so that onDestroy can dispose a visitor login that is still in flight.
     */
    public Disposable visitorLogin;
    /**
     * Becomes true once the countdown reaches the SKIPPED threshold; nothing in this class resets
     * it.
     */
    public boolean skippable;

    @Override
    public void bodyMethod() {
    }

    @Override
    public void initHeadView(Bundle bundle) {
        // Passing false keeps the status bar icons in their light variant over the splash
        // background.
        StatusBarUtil.setStatusBarLightMode(getWindow(), false);
    }

    @Override

    public void initView() {
        container = findViewById(R.id.fm_content);
        // mSetting must be assigned here, before any SettingStore call, because every privacy,
        // token and key lookup below reads it.
        mSetting = PreferenceManager.getDefaultSharedPreferences(App.instance);
        UserManager.getInstance().init(null, null, true);
        // The agreement flag decides the path: a first launch waits on the popup, while a
        // returning user loads configs immediately.
        if (!SettingStore.isPrivacyAgreed(mSetting)) {
            handleFirstLaunch();
        } else {
            checkPrivacyThenLoad();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it is in place before the window and its views
        // are created.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The mediation manager exists only after a splash ad has rendered, hence both null
        // checks.
        if (splashAd != null && splashAd.getMediationManager() != null) {
            splashAd.getMediationManager().destroy();
        }
        // The picture ad's countdown and the visitor login must not route from a closed splash.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (visitorLogin != null) {
            visitorLogin.dispose();
        }
    }

    /**
     * 显示隐私弹窗，需同意后进入广告加载流程。
     */
    private void showPrivacyPopup() {
        // Back presses and outside taps are disabled, so the popup closes only through one of its
        // two buttons.
        new XPopup.Builder(this)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .navigationBarColor(getColor(R.color.main_color_night))
                .maxWidth(ScreenUtils.getScreenWidth(this))
                .asCustom(new CenterPopupView(this) {
                    @Override
                    public int getImplLayoutId() {
                        return R.layout.dialog_privacytips;
                    }

                    @Override
                    public void onCreate() {
                        TextView textView = findViewById(R.id.tv_content);
                        SpannableString userAgreement = new SpannableString("《用户协议》");
                        userAgreement.setSpan(new ForegroundColorSpan(SplashActivity.this.mContext.getResources().getColor(R.color.main_important_color)), 0, userAgreement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // IntentSpan makes the span clickable, and the tap runs openUserAgreement.
                        userAgreement.setSpan(new IntentSpan(
                                this::openUserAgreement),
                                0, userAgreement.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        SpannableString privacyPolicy = new SpannableString("《隐私政策》");
                        privacyPolicy.setSpan(new ForegroundColorSpan(SplashActivity.this.mContext.getResources().getColor(R.color.main_important_color)), 0, privacyPolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        privacyPolicy.setSpan(new IntentSpan(
                                this::openPrivacyPolicy),
                                0, privacyPolicy.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        textView.append("1、为切实保护起点用户的个人信息，未经你同意，我们不会从第三方获取、共享或对外提供你的信息。\n" +
                                "2、为了更好地为你提供服务、保障你的账号设备安全，我们会根据你使用功能的具体场景收集必要的信息(账号、设备信息等)。\n" +
                                "3、摄像头、电话、位置、三方SDK等敏感权限均不会默认开启，你有权拒绝或取消这类授权。\n" +
                                "4、你可阅读");
                        textView.append(userAgreement);
                        textView.append("和");
                        textView.append(privacyPolicy);
                        textView.append("了解详细信息。如你同意，请点击“同意”开始接受我们的服务。");

                        // Without LinkMovementMethod the clickable spans would not receive taps.
                        textView.setMovementMethod(LinkMovementMethod.getInstance());
                        findViewById(R.id.tv_sure).setOnClickListener(new SafeClickListener() {
                            @Override
                            public void onSafeClick(View v) {
                                dismiss();
                                // The flag is stored and the SDK initialised before
                                // checkPrivacyThenLoad, so the ad SDK is ready before any splash
                                // load starts.
                                SettingStore.setPrivacyAgreed(mSetting, true);
                                App.instance.initSdk();
                                checkPrivacyThenLoad();
                            }
                        });

                        findViewById(R.id.tv_cancle).setOnClickListener(new SafeClickListener() {
                            @Override
                            public void onSafeClick(View v) {
                                // Declining ends the whole process, which means nothing is loaded
                                // without agreement.
                                System.exit(0);
                            }
                        });
                    }

                    public final void openUserAgreement(View view) {
                        Intent intent = new Intent(SplashActivity.this.mContext, WebViewActivity.class);
                        // WebViewActivity receives the "type" extra; the user agreement uses
                        // "PAID" and the privacy policy below uses "AGENT".
                        intent.putExtra("type", "PAID");
                        intent.putExtra("name", "用户协议");
                        startActivity(intent);
                    }

                    public final void openPrivacyPolicy(View view) {
                        Intent intent = new Intent(SplashActivity.this.mContext, WebViewActivity.class);
                        intent.putExtra("type", "AGENT");
                        intent.putExtra("name", "隐私政策");
                        startActivity(intent);
                    }
                })
                .show();
    }


    /**
     * 解析开关配置并保存任务配置，随后按登录状态与开关加载开屏广告或继续跳转。
     */
    public final void initAdConfig() {
        String isOpen = AdStatus.getStatus(UserManager.getInstance().getContext(), AdStatus.STATUS_KEY, AdStatus.STATUS_DEFAULT, SettingStore.getAdKey(mSetting));
        // Ads count as enabled when the stored status equals "1"; a null status also compares as
        // false here.
        boolean isOpenAd = "1".equals(isOpen);
        PicParamsBean switchBean = AdSwitchStore.getSwitch(UserManager.getInstance().getContext(), AdSwitchStore.SWITCH_NAME, SettingStore.getSwitchKey(mSetting));
        // Any stored switch bean turns ads on even when the status is not "1", and loadSplashAd
        // then shows it as a picture ad.
        if (switchBean != null) isOpenAd = true;
        taskIds = UserManager.getInstance().getTaskIds(null, true);
        AppConfig.setTaskIds(taskIds);
        if (taskIds != null) {
            for (TaskIdsBack.AdTypeConfigListDTO adTypeConfigListDTO : taskIds.adTypeConfigList) {

                adTypeConfigListDTO.toString();

                for (TaskIdsBack.AdTypeConfigListDTO.AdPageConfigListDTO adPageConfigListDTO : adTypeConfigListDTO.adPageConfigList) {
                    adPageConfigListDTO.toString();
                }
                for (TaskIdsBack.AdTypeConfigListDTO.adTypeSubAdListConfigDTO adTypeSubAdListConfigDTO : adTypeConfigListDTO.adTypeSubAdListConfig) {
                    adTypeSubAdListConfigDTO.toString();
                }
            }
        }

        if (taskIds != null) {
            // When the task ids yield no code, such as a null or empty string, the app-wide
            // default code id is used instead.
            adCodeId = AdConfig.getAdCodeId(AdConfig.KEY_PLATFORM, AdConfig.KEY_CODE, taskIds);
            if (TextUtils.isEmpty(adCodeId)) {
                adCodeId = AppConfig.defaultAdCodeId;
            }
            // A stored token always takes precedence over the ad switch. For example, with a token
            // present and ads off, the flow still goes through fetchUserInfo, and handleUserInfo
            // then calls goHome.
            if (!TextUtils.isEmpty(SettingStore.getToken(mSetting))) {
                fetchUserInfo();
            } else if (isOpenAd) {
                loadSplashAd();
            } else {
                routeAfterCheck();
            }
        } else {
            // Missing task ids skip the ad logic, and the flow goes straight to token-based
            // routing.
            routeAfterCheck();
        }
    }

    /**
     * 拉取任务与广告配置，随后初始化广告配置并刷新缓存。
     */
    public final void loadConfigs() {
        taskConfig = UserManager.getInstance().getTaskConfig(null, true);
        adConfig = UserManager.getInstance().getAdConfig(null, true);
        // initAdConfig runs after both config getters and before refreshCache, so the routing
        // decision is made before the cache is refreshed.
        initAdConfig();
        UserManager.getInstance().refreshCache(null, true);
    }

    /**
     * 尚未同意隐私协议时展示隐私弹窗。
     */
    public final void handleFirstLaunch() {
        showPrivacyPopup();
    }

    public final void checkPrivacyThenLoad() {
        // The loading dialog is shown only for users without a token. It is dismissed later in
        // goHome or loadSplashAd, or on splash render success.
        if (TextUtils.isEmpty(SettingStore.getToken(mSetting))) {
            LoadingDialogHelper.show(this);
        }
        loadConfigs();
    }

    public final void fetchUserInfo() {
        UserManager.getInstance().requestUserInfo(new UserManager.Callback() {
            @Override
            public void onSuccess(boolean isLogin, Object data) {
                // The data object is cast to UserInfoBean, so the callback must deliver that type
                // on success.
                handleUserInfo(isLogin, (UserInfoBean) data);
            }

            @Override
            public void onError(Exception e) {
                // A failed user-info request still leads home, because a token is already stored
                // on this path.
                goHome();
            }

            public void handleUserInfo(boolean isLogin, UserInfoBean data) {
                // The ad switch is evaluated again here with the same rule as initAdConfig: status
                // "1" or any switch bean enables ads.
                String isOpen = AdStatus.getStatus(UserManager.getInstance().getContext(), AdStatus.STATUS_KEY, AdStatus.STATUS_DEFAULT, SettingStore.getAdKey(mSetting));
                boolean isOpenAd = "1".equals(isOpen);
                PicParamsBean switchBean = AdSwitchStore.getSwitch(UserManager.getInstance().getContext(), AdSwitchStore.SWITCH_NAME, SettingStore.getSwitchKey(mSetting));
                if (switchBean != null) isOpenAd = true;
                if (isOpenAd) {
                    loadSplashAd();
                } else {
                    goHome();
                }
            }
        }, true);
    }

    public final void fetchVisitorInfo() {
        // The request runs on the IO scheduler while both callbacks run on the main thread. The
        // Disposable is kept so that onDestroy can cancel it.
        visitorLogin = getApiService()
                .getVisitorInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onVisitorInfo(response), e -> onVisitorError(e));
    }

    public final void goHome() {
        // Any loading dialog is dismissed before navigating, and finish() removes the splash from
        // the back stack.
        LoadingDialogHelper.dismiss();
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    public final void initAdListeners() {
        ttSplashListener = new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                // A failed load and a failed render both fall back to routing, so the user never
                // stays on an empty splash.
                routeAfterCheck();
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                // On render success the ad is kept, the close listener is attached, and the ad's
                // view replaces the container contents in full screen.
                LoadingDialogHelper.dismiss();
                splashAd = ad;
                ad.setSplashAdListener(splashAdListener);
                View view = ad.getSplashView();
                ScreenUtils.setFullScreen(view);
                container.removeAllViews();
                container.addView(view);
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                routeAfterCheck();
            }
        };
        splashAdListener = new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd ad) {
            }

            @Override
            public void onSplashAdClick(CSJSplashAd ad) {
            }

            @Override
            public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                // Before routing onward, the closed ad reports its eCPM through SdkBridge with the
                // values 0.0f and 5000 and the label "开屏广告".
                SdkBridge.reportEcpm(ad.getMediationManager(), 0.0f, 5000, "开屏广告");
                routeAfterCheck();
            }
        };
    }


    /**
     * 根据是否有 token 决定访客登录或直接进入首页。
     */
    public final void routeAfterCheck() {
        // An empty token means visitor login comes first, and goHome runs only after that login
        // succeeds.
        if (TextUtils.isEmpty(SettingStore.getToken(mSetting))) {
            fetchVisitorInfo();
        } else {
            goHome();
        }
    }

    public final void onVisitorInfo(BaseResponse response) {
        // On success the visitor token is written in three places: the request header, the
        // preferences, and UserManager. The next routeAfterCheck then sees a token.
        if (mErrorManager.isSuccess(response)) {
            VisitorBack visitor = (VisitorBack) response.getData();
            ApiFactory.apiHeaderToken = visitor.token;
            SettingStore.setToken(mSetting, visitor.token);
            UserManager.getInstance().saveToken(visitor.token);
            goHome();

        } else {
            // A rejected response is handed to mErrorManager and does not navigate.
            mErrorManager.handleError(response);
        }
    }

    public final void onVisitorError(Throwable throwable) {
        // A network failure only shows a toast and leaves the user on the splash screen.
        throwable.printStackTrace();
        ToastUtil.show(mContext, "网络异常，请稍后再试");
    }

    public final void loadSplashAd() {
        // This method is reached only from initAdConfig and handleUserInfo, and only after their
        // switch check passed. So when the status is not "1" here, it was normally the switch bean
        // that enabled ads, and that bean is shown as a picture ad.
        String isOpen = AdStatus.getStatus(UserManager.getInstance().getContext(), AdStatus.STATUS_KEY, AdStatus.STATUS_DEFAULT, SettingStore.getAdKey(mSetting));
        LoadingDialogHelper.dismiss();
        if (!"1".equals(isOpen)) {
            PicParamsBean switchBean = AdSwitchStore.getSwitch(UserManager.getInstance().getContext(), AdSwitchStore.SWITCH_NAME, SettingStore.getSwitchKey(mSetting));
            showPictureAd(switchBean);
            return;
        }

        // The mediation request info names the "pangle" network with the app id and app key from
        // AppConfig.
        MediationSplashRequestInfo mediationSplashRequestInfo = new MediationSplashRequestInfo(
                "pangle",
                AppConfig.appId,
                AppConfig.appKey,
                "appKey"
        ) {
        };
        // The accepted image size is the full screen width and height, which fits the full-screen
        // view added on render success.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adCodeId)
                .setImageAcceptedSize(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this))
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setMediationSplashRequestInfo(mediationSplashRequestInfo)
                        .build())
                .build();


        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(this);
        // The listeners must exist before the load call, because loadSplashAd passes
        // ttSplashListener directly and render success attaches splashAdListener.
        initAdListeners();
        // The third argument is the load timeout in milliseconds; a timeout ends in
        // onSplashLoadFail and so in routing.
        adNative.loadSplashAd(adSlot, ttSplashListener, 2000);
    }

    public final void showPictureAd(PicParamsBean b) {
        // A full-screen, center-cropped ImageView shows the picture ad from the switch bean; b.ad
        // supplies its url, click target and id.
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);
        imageView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // 跳转到目标地址
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(b.ad.params));
                // The target url is opened only when some activity can handle it. The click event
                // is reported whether or not one could.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
                UserManager.getInstance().reportAdEvent(1, b.ad.id);
            }
        });

        // Event 0 is reported as soon as the picture ad is set up, before the image has loaded; a
        // click reports event 1.
        UserManager.getInstance().reportAdEvent(0, b.ad.id);
        // DATA caching keeps the downloaded source bytes on disk, and the image fades in over 300
        // ms.
        Glide.with(this)
                .load(b.ad.url)
                .diskCacheStrategy(DiskCacheStrategy.DATA)// 使用硬盘缓存
                .transition(DrawableTransitionOptions.withCrossFade(300))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // 图片加载失败，按登录状态继续跳转
                        routeAfterCheck();
                        // Returning false lets Glide carry on with its normal failure handling
                        // after routing has begun.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // 图片加载成功，显示跳过按钮并开始倒计时
                        return showSkipButton(resource, model, target, dataSource, isFirstResource);
                    }

                    public boolean showSkipButton(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // COUNT_DOWN and SKIPPED are numeric strings; Integer.parseInt throws on
                        // anything else. The button first shows the full count, such as "5s".
                        mViewBinding.skip.setText(b.COUNT_DOWN + "s");
                        mViewBinding.skip.setVisibility(View.VISIBLE);
                        mViewBinding.skip.setOnClickListener(new SafeClickListener() {
                            @Override
                            public void onSafeClick(View v) {
                                // 判断是否可以点击
                                if(skippable){
                                    // A skip stops the timer first, so its onFinish cannot route a
                                    // second time.
                                    if (countDownTimer != null) {
                                        countDownTimer.cancel();
                                    }
                                    routeAfterCheck();
                                }

                            }
                        });
                            // Update skip button text with the remaining seconds

                        countDownTimer = new CountDownTimer(Integer.parseInt(b.COUNT_DOWN) * 1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // 判断是否可以跳过
                                if(Integer.parseInt(b.SKIPPED) >= millisUntilFinished / 1000){
                                    // With SKIPPED "3", 2999 ms left gives 2999 / 1000 = 2.
                                    // Because 3 >= 2, skipping becomes allowed and the label reads
                                    // "2s丨跳过".
                                    skippable = true;
                                    mViewBinding.skip.setText(millisUntilFinished / 1000 + "s丨跳过");
                                }else {
                                    mViewBinding.skip.setText(millisUntilFinished / 1000 + "s");
                                }

                            }

                            // The timer ticks every 1000 ms for COUNT_DOWN × 1000 ms and routes
                            // when time runs out, unless skip cancelled it first.
                            @Override
                            public void onFinish() {
                                // 倒计时结束，按登录状态继续跳转
                                routeAfterCheck();
                            }
                        };

                            // 启动计时器
                        countDownTimer.start();
                        // Returning false lets Glide set the drawable into the ImageView as usual.
                        return false;
                    }
                }).into(imageView);
        // The ImageView replaces the container contents right away; the image appears once Glide
        // delivers it.
        mViewBinding.fmContent.removeAllViews();

        mViewBinding.fmContent.addView(imageView);

    }


}
