/*
 * Runs one-tap phone login. On start it asks the app server for an auth token and uses it to set
 * up the fusion auth SDK. When the SDK reports token success, it opens the number-verification
 * template with a customised page. A verified token from the SDK is posted to the server's
 * quick-login endpoint, and a good result stores the session token and opens HomeActivity in a
 * cleared task. A countdown started on each SDK token success guards tokenValid; after it expires,
 * the next attempt refetches a server token and rebuilds the SDK client.
 */
package com.weltatra.ztdh.app.activity.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alicom.fusion.auth.AlicomFusionAuthCallBack;
import com.alicom.fusion.auth.AlicomFusionAuthUICallBack;
import com.alicom.fusion.auth.AlicomFusionBusiness;
import com.alicom.fusion.auth.HalfWayVerifyResult;
import com.alicom.fusion.auth.error.AlicomFusionEvent;
import com.alicom.fusion.auth.numberauth.FusionNumberAuthModel;
import com.alicom.fusion.auth.smsauth.AlicomFusionVerifyCodeView;
import com.alicom.fusion.auth.token.AlicomFusionAuthToken;
import com.alicom.fusion.auth.upsms.AlicomFusionUpSMSView;
import com.library.net.bean.BaseResponse;
import com.library.net.bean.TokenBack;
import com.library.net.bean.TokenBean;
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.CustomInterface;
import com.weltatra.ztdh.app.R;
import com.weltatra.ztdh.app.activity.HomeActivity;
import com.weltatra.ztdh.app.app.App;
import com.weltatra.ztdh.app.app.AppConfig;
import com.weltatra.ztdh.app.base.BaseActivity;
import com.weltatra.ztdh.app.base.ErrorHandler;
import com.weltatra.ztdh.app.base.RetryPage;
import com.weltatra.ztdh.app.base.UserManager;
import com.weltatra.ztdh.app.databinding.AcLoginPhonenewBinding;
import com.tencent.mmkv.MMKV;

import app.util.SafeClickListener;
import app.util.ScreenUtils;
import app.util.StatusBarUtil;
import app.util.ToastUtil;

import prefs.SettingStore;

import loading.LoadingDialogHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import navigation.Navigator;
import navigation.RouterManager;

/**
 * 一键登录
 */
public class NewLoginPhoneActivity extends BaseActivity<AcLoginPhonenewBinding> {


    public String tag = getClass().getSimpleName();

    /**
     * SDK client. It stays null until the first token fetch succeeds; each later success destroys
     * it and replaces it. The login button checks it for null before using it.
     */
    public AlicomFusionBusiness business;
    /**
     * Rebuilt with business in initAuthSdk, and passed to startSceneWithTemplateId by the
     * token-success callback so the custom page styling is applied.
     */
    public AlicomFusionAuthUICallBack uiCallBack;
    /**
     * Receives the SDK flow events. It is attached to business as the last step of initAuthSdk.
     */
    public AlicomFusionAuthCallBack authCallBack;
    /**
     * Set in onVerifySuccess and sent by quickLogin. It is cleared after a failed or errored quick
     * login.
     */
    public String verifyToken;
    /**
     * Set to this in initView. onTemplateFinish checks it so that an activity already finishing is
     * not finished again.
     */
    public NewLoginPhoneActivity selfActivity;
    /**
     * The same id is used to start and to stop the scene, so the stop call matches the scene that
     * was started.
     */
    public String templateId = "100001";
    // 统一标志：是否已完成鉴权授权
    public volatile boolean authSucceeded = false;
    /**
     * Seconds left before tokenValid turns false. It is reset to 30 in onSDKTokenAuthSuccess,
     * decremented once per timer tick and forced to 0 by releaseTimer.
     */
    public long duration = 30;
    public TokenBack tokenBack;
    /**
     * The running countdown, or null when none runs.
     */
    public Timer timer;
    /**
     * Starts true, so a login attempt made before any countdown goes ahead. Every startCountdown
     * sets it true again, and only a countdown reaching zero sets it false.
     */
    public boolean tokenValid = true; // 标志token是否有效

    /**
     * While true, onTemplateFinish neither stops the template nor finishes the activity. onResume
     * clears it.
     */
    public boolean suppressFinish = false; // 是否跳过模板结束时的关闭
    /**
     * Created in initView before the first token fetch, because the fetch's response handlers call
     * it.
     */
    public Navigator navigator;

    @Override
    public void bodyMethod() {
    }

    /**
     * 释放定时器
     */
    private void releaseTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Zeroing duration means a startCountdown not preceded by a reset expires on its first
        // tick, when 0 becomes -1.
        duration = 0;
    }

    /**
     * Callers must set duration first; onSDKTokenAuthSuccess sets 30. With delay 0 and a 1000 ms
     * period, the first tick runs at once and takes 30 to 29. The 30th tick, about 29 seconds
     * after the start, reaches 0 and expires the token.
     */
    private void startCountdown() {
        tokenValid = true;
        // A countdown still running is cancelled, so only one task counts down.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The decrement runs on the timer thread. The expiry check is posted to the UI
                // thread, where the click and verify handlers read tokenValid.
                duration--;
                runOnUiThread(() -> checkCountdownExpired());
            }

            private void checkCountdownExpired() {
                // Expiry clears tokenValid and also stops the timer, so later login attempts
                // refetch a server token instead of using the old SDK client.
                if (duration <= 0) {
                    tokenValid = false;
                    releaseTimer();
                }
            }
        }, 0, 1000);
    }

    /**
     * The navigator uses this as its click action. It navigates to RetryPage, then starts a fresh
     * token fetch without the completion toast.
     */
    private void onAuthButtonClick(View v) {
        navigator.navigate(RetryPage.class);

        fetchToken(false);
    }

    /**
     * Builds the request from the package name, the configured package signature and scheme code,
     * and a durationSeconds of 30000. It runs on the IO scheduler and delivers the result on the
     * main thread. needToast only controls the completion toast: the initial and retry fetches
     * pass false, and the refetches the user triggers pass true.
     */
    public final void fetchToken(boolean needToast) {
        TokenBean tokenBean = new TokenBean();
        tokenBean.durationSeconds = 30000;
        tokenBean.packageName = getPackageName();
        tokenBean.packageSign = AppConfig.packageSign;
        tokenBean.platform = "Android";
        tokenBean.schemeCode = AppConfig.schemeCode;
        getApiService().getToken(tokenBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> {
                    onTokenResponse(needToast, it);
                }, this::onTokenError);
    }

    /**
     * Finishes this screen after starting the password login, so Back does not return here.
     */
    public void openPasswordLogin() {

        Intent intent = new Intent(mContext, LoginPhoneActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void initHeadView(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarLightMode(getWindow(), false); // false 表示浅色文字
    }

    /**
     * Precondition: tokenBack holds the server response. This runs after every successful token
     * fetch and replaces business, destroying the previous one, and both callbacks with new
     * instances. The flow callback is attached last, after initWithToken.
     */
    public final void initAuthSdk() {
        // Destroying the old client first keeps only one SDK client alive when a refetch runs this
        // again.
        if (business != null) {
            business.destory();
        }
        business = new AlicomFusionBusiness();
        // 2. 初始化业务客户端
        AlicomFusionAuthToken fusionAuthToken = new AlicomFusionAuthToken();
        // tokenBack.Model carries the server-issued token. initWithToken takes it together with
        // the same scheme code that went into the token request.
        fusionAuthToken.setAuthToken(tokenBack.Model);
        business.initWithToken(mContext, AppConfig.schemeCode, fusionAuthToken);

        // 3. UI 回调定制 UI
        uiCallBack = new AlicomFusionAuthUICallBack() {
            // Called when the number-verification page is built. It styles the built-in page,
            // registers four extra views on root view 0 and then tells the navigator the UI is
            // ready.
            @Override
            public void onPhoneNumberVerifyUICustomView(String s, String s1, FusionNumberAuthModel model) {
                // The built-in navigation bar, logo and switch-account link are hidden, and the
                // privacy box starts unchecked with the built-in alert off. The number sits at
                // offset 200, the slogan at 240 and the button at 300, below the custom views
                // placed at 86, 134 and 180.
                model.getBuilder()
                        .setStatusBarColor(getResources().getColor(R.color.main_color_night))   // 状态栏颜色
                        .setLightColor(false)
                        .setStatusBarHidden(false)  // 是否隐藏状态栏
                        .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)

                        // 自定义导航栏
                        .setNavColor(getResources().getColor(R.color.transparent))
                        .setNavText("一键登录")
                        .setNavTextColor(Color.WHITE)
                        .setNavReturnImgPath(null)  // 返回按钮由自定义的关闭按钮替代
                        .setNavReturnHidden(true)  // true false 来控制返回按钮是否隐藏
                        .setNavHidden(true)


                        // logo
                        .setLogoHidden(true)

                        // 手机号码
                        .setNumberColor(Color.WHITE)
                        .setNumberSizeDp(26)
                        .setNumFieldOffsetY(200)  // 垂直定位
                        .setNumberLayoutGravity(Gravity.CENTER)  // 居中
                        .setNumberFieldOffsetX(0)  // 水平偏移

                        // 标语
                        .setSloganText("阿里云为您提供认证服务")
                        .setSloganOffsetY(240)
                        .setSloganTextSizeDp(14)
                        .setSloganTextColor(Color.parseColor("#B2B2B2"))

                        // 一键登录按钮
                        .setLogBtnText("本机号码一键登录")
                        .setLogBtnTextColor(Color.WHITE)
                        .setLogBtnTextSizeDp(16)
                        .setLogBtnHeight(50)
                        .setLogBtnOffsetY(300)
                        .setLogBtnMarginLeftAndRight(26)
                        .setLogBtnBackgroundPath("shape_r50_red")

                        // 切换按钮
                        .setSwitchAccTextColor(Color.parseColor("#B2B2B2"))
                        .setSwitchAccTextSizeDp(12)
                        .setSwitchOffsetY(500)
                        .setSwitchAccHidden(true)  // 切换按钮使起隐藏(UI隐藏)

                        // 隐私协议
                        .setUncheckedImgPath("icon_login_uncheck")  // uncheck 图片
                        .setCheckedImgPath("icon_selected1")  // check 图片
                        .setPrivacyState(false)  // 协议 check 状态
                        .setAppPrivacyOne("《用户协议》", "PAID")
                        .setAppPrivacyTwo("《隐私政策》", "AGENT")
                        .setAppPrivacyColor(Color.GRAY, getResources().getColor(R.color.appRed))
                        .setPrivacyOperatorColor(getResources().getColor(R.color.appRed))
                        .setProtocolAction("com.fusion.auth")
                        .setPackageName(getPackageName())
                        .setPrivacyOffsetY_B(50)
                        .setPrivacyAlertIsNeedShow(false)
                        .setPageBackgroundPath("bg_auth");

                // Both kinds of custom config are cleared, then the four views are added again as
                // fresh instances from the create methods.
                model.removeAuthRegisterXmlConfig();// 先移除旧的自定义配置
                model.removeAuthRegisterViewConfig();

                // Each argument is a top margin in dp: the greeting at 86, the welcome text at 134
                // and the 100 dp card at 180.
                model.addAuthRegistViewConfig("hello", new AuthRegisterViewConfig.Builder()
                        .setView(createHelloText(86))
                        .setRootViewId(0)
                        .build());
                model.addAuthRegistViewConfig("helloDetail", new AuthRegisterViewConfig.Builder()
                        .setView(createWelcomeText(134))
                        .setRootViewId(0)
                        .build());
                model.addAuthRegistViewConfig("bg", new AuthRegisterViewConfig.Builder()
                        .setView(createBackgroundView(180))
                        .setRootViewId(0)
                        .build());
                // Stands in for the hidden built-in back control. A click leaves the page,
                // destroys business and finishes the activity.
                model.addAuthRegistViewConfig("close", new AuthRegisterViewConfig.Builder()
                        .setView(createCloseButton(10))
                        .setRootViewId(0)
                        .setCustomInterface(new CustomInterface() {
                            @Override
                            public void onClick(Context context) {
                                model.quitPrivacyPage();
                                business.destory();
                                finish();
                            }
                        })
                        .build());
                // Runs only after all four custom views are registered.
                navigator.onUiReady();

            }

            @Override
            public void onSMSCodeVerifyUICustomView(String s, String s1, boolean b, AlicomFusionVerifyCodeView alicomFusionVerifyCodeView) {
            }

            @Override
            public void onSMSSendVerifyUICustomView(String s, String s1, AlicomFusionUpSMSView alicomFusionUpSMSView, String s2, String s3) {
            }
        };

        // 4. 回调业务流程
        authCallBack = new AlicomFusionAuthCallBack() {
            // Every flow callback posts LoadingDialogHelper.dismiss to the UI thread, so the
            // loading dialog closes whichever event arrives. This one returns a new token object
            // with no value set.
            @Override
            public AlicomFusionAuthToken onSDKTokenUpdate() {
                runOnUiThread(LoadingDialogHelper::dismiss);
                return new AlicomFusionAuthToken();
            }

            // token鉴权成功，唤起取号页面
            @Override
            public void onSDKTokenAuthSuccess() {
                runOnUiThread(LoadingDialogHelper::dismiss);
                authSucceeded = true;
                // duration is set to 30 before startCountdown, which does not reset it. The
                // template is then started with uiCallBack so the custom page is used.
                duration = 30;
                startCountdown();
                business.startSceneWithTemplateId(mContext, templateId, uiCallBack);
            }

            @Override
            public String onGetPhoneNumberForVerification(String s, AlicomFusionEvent alicomFusionEvent) {
                runOnUiThread(LoadingDialogHelper::dismiss);
                return "";
            }

            @Override
            public void onAuthEvent(AlicomFusionEvent alicomFusionEvent) {
                runOnUiThread(LoadingDialogHelper::dismiss);
                // Only event code 400008 is inspected. The toast appears only when extendData
                // exists and its isChecked entry is false; other codes just close the dialog.
                if (alicomFusionEvent.getErrorCode().equals("400008")) // 400008 协议点击的回调，检查是否同意协议
                {
                    Map<String, Object> extendData = alicomFusionEvent.extendData;
                    if (extendData != null && !(Boolean) extendData.get("isChecked")) {
                        ToastUtil.show(mContext, "请阅读并勾选协议");
                    }
                }
            }

            // token鉴权失败
            @Override
            public void onSDKTokenAuthFailure(AlicomFusionAuthToken alicomFusionAuthToken, AlicomFusionEvent alicomFusionEvent) {
                // Token-auth failure and verify failure both show the same toast and finish,
                // leaving the user to choose another login path.
                runOnUiThread(() -> {
                    LoadingDialogHelper.dismiss();
                    ToastUtil.show(mContext, "一键登录失败，请使用其他方式。");
                    finish();
                });

            }

            // 获取手机号码成功回调
            @Override
            public void onVerifySuccess(String token, String businessCode, AlicomFusionEvent event) {
                runOnUiThread(() -> {
                    LoadingDialogHelper.dismiss();
                    // The SDK token is stored before the expiry check, but an expired countdown
                    // keeps it from being sent. fetchToken(true) then rebuilds business, and the
                    // next token success restarts both the template and the countdown.
                    verifyToken = token;

                    if (tokenValid) {
                        quickLogin();
                    } else {
                        ToastUtil.show(mContext, "token已过期,正在重新初始化");
                        fetchToken(true);
                    }
                });
            }

            // 获取手机号码失败回调
            @Override
            public void onVerifyFailed(AlicomFusionEvent alicomFusionEvent, String businessCode) {
                runOnUiThread(() -> {
                    LoadingDialogHelper.dismiss();
                    ToastUtil.show(mContext, "一键登录失败，请使用其他方式。");
                    finish();


                });
            }

            // 获取手机号码操作过程被打断回调
            @Override
            public void onVerifyInterrupt(AlicomFusionEvent event) {
                runOnUiThread(LoadingDialogHelper::dismiss);
            }

            @Override
            public void onHalfWayVerifySuccess(String inputNumber, String vendorType, AlicomFusionEvent alicomFusionEvent, HalfWayVerifyResult halfWayVerifyResult) {
                runOnUiThread(LoadingDialogHelper::dismiss);
            }

            // 取号模版结束的回调
            @Override
            public void onTemplateFinish(AlicomFusionEvent alicomFusionEvent) {
                runOnUiThread(() -> {
                    LoadingDialogHelper.dismiss();

                    // The dialog is dismissed before this check, so it closes even when the finish
                    // is skipped.
                    if (suppressFinish) {
                        return;
                    }
                    //模版结束，停止当前模板的授权页面
                    business.stopSceneWithTemplateId(templateId);

                    if (null != selfActivity && !selfActivity.isFinishing()) {
                        finish();
                    }

                });
            }
        };
        business.setAlicomFusionAuthCallBack(authCallBack);
    }

    /**
     * Builds the rounded card: full width minus 26 dp on each side, 100 dp tall, centred, with top
     * as its top margin in dp. At top 180 it spans 180 to 280 dp.
     */
    public View createBackgroundView(int top) {
        View backgroundView = new View(mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                ScreenUtils.dpToPx(mContext, 100));
        layoutParams.setMargins(
                ScreenUtils.dpToPx(mContext, 26),
                ScreenUtils.dpToPx(mContext, top),
                ScreenUtils.dpToPx(mContext, 26),
                0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        backgroundView.setLayoutParams(layoutParams);
        backgroundView.setBackgroundResource(R.drawable.bg_r12_common);
        return backgroundView;
    }

    /**
     * A 14 sp grey welcome line. Its left margin is 26 dp, the same as the card and the login
     * button margins, and top gives its top margin in dp.
     */
    public View createWelcomeText(int top) {
        TextView welcomeText = new TextView(mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(ScreenUtils.dpToPx(mContext, 26),
                ScreenUtils.dpToPx(mContext, top),
                0, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, RelativeLayout.TRUE);
        welcomeText.setText("欢迎与我们一起开始旅程，发现更多精彩内容");
        welcomeText.setTextColor(Color.parseColor("#8A8A8A"));
        welcomeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        welcomeText.setLayoutParams(layoutParams);
        return welcomeText;
    }

    /**
     * A 32 sp white greeting with a 26 dp left margin. It is placed at 86 dp, above the welcome
     * text at 134.
     */
    public View createHelloText(int top) {
        TextView helloText = new TextView(mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(ScreenUtils.dpToPx(mContext, 26),
                ScreenUtils.dpToPx(mContext, top),
                0, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, RelativeLayout.TRUE);
        helloText.setText("Hello,朋友");
        helloText.setTextColor(Color.WHITE);
        helloText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        helloText.setLayoutParams(layoutParams);
        return helloText;
    }

    /**
     * A 52 dp square with 16 dp padding on every side leaves 20 dp for the icon while keeping the
     * larger touch area. It is pinned to the parent's right edge, with top as its top margin.
     */
    public View createCloseButton(int top) {
        ImageView closeImage = new ImageView(mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ScreenUtils.dpToPx(mContext, 52),
                ScreenUtils.dpToPx(mContext, 52));
        layoutParams.setMargins(0, ScreenUtils.dpToPx(mContext, top), 0, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        closeImage.setImageResource(R.drawable.icon_white_close);
        closeImage.setPadding(
                ScreenUtils.dpToPx(mContext, 16),
                ScreenUtils.dpToPx(mContext, 16),
                ScreenUtils.dpToPx(mContext, 16),
                ScreenUtils.dpToPx(mContext, 16)
        );
        closeImage.setLayoutParams(layoutParams);
        return closeImage;
    }

    /**
     * On success the data is cast to TokenBack and initAuthSdk runs at once, so each successful
     * fetch replaces the SDK client. This branch leaves the dialog up for the SDK callbacks to
     * dismiss. On failure the navigator goes to ErrorHandler before the error manager handles the
     * response.
     */
    public final void onTokenResponse(boolean needToast, BaseResponse it) {
        if (mErrorManager.isSuccess(it)) {
            if (needToast) {
                ToastUtil.show(mContext, "初始化完成");
            }

            tokenBack = (TokenBack) it.getData();
            initAuthSdk();
        } else {
            navigator.navigate(ErrorHandler.class);

            mErrorManager.handleError(it);
            LoadingDialogHelper.dismiss();
        }
    }

    /**
     * Errors from the token request land here. The stack trace is printed, the navigator goes to
     * ErrorHandler, a generic network toast is shown and the dialog is dismissed.
     */
    public final void onTokenError(Throwable it) {
        it.printStackTrace();
        navigator.navigate(ErrorHandler.class);

        ToastUtil.show(mContext, "网络异常，请稍后再试");
        LoadingDialogHelper.dismiss();
    }

    @Override
    public void initView() {
        // Set first so that onTemplateFinish can check it.
        selfActivity = NewLoginPhoneActivity.this;
        mViewBinding.tvLogin.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Checks run in order: the agreement box, then whether business exists, then
                // tokenValid. Each failed check shows a toast, and the last two also refetch the
                // token with the completion toast.
                if (!mViewBinding.ckBox.isChecked()) {
                    ToastUtil.show(mContext, "请同意勾选协议");
                    return;
                }

                if (business == null) {
                    ToastUtil.show(mContext, "初始化未完成，请稍等");
                    fetchToken(true);
                    return;
                }

                if (tokenValid) {
                    // This two-argument start passes no uiCallBack, unlike the call in
                    // onSDKTokenAuthSuccess.
                    business.startSceneWithTemplateId(mContext, templateId);
                } else {
                    ToastUtil.show(mContext, "token已过期,正在重新初始化");
                    fetchToken(true);
                }
            }
        });
        mViewBinding.tvOther.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                openPasswordLogin();
            }
        });
        mViewBinding.ckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking hides both the inline tip and the app-wide tip. Unchecking only shows
                // the inline tip again.
                if (isChecked) {
                    mViewBinding.llTip.setVisibility(View.GONE);
                    App.tipHelper.hideTip(mContext);
                } else {
                    mViewBinding.llTip.setVisibility(View.VISIBLE);
                }
            }
        });

        // Created before the initial fetch so the token handlers can use it. Its click action runs
        // onAuthButtonClick.
        navigator = RouterManager.getInstance().create(this, v -> onAuthButtonClick(v));

        // The initial fetch shows no toast; a successful response builds business.
        fetchToken(false);

    }

    /**
     * recommend is read in quickLogin and cleared here only on success, so a failed attempt still
     * sends it next time. The dialog is dismissed on both branches.
     */
    public final void onQuickLoginResponse(BaseResponse it) {
        if (mErrorManager.isSuccess(it)) {
            ToastUtil.show(mContext, "登录成功");
            MMKV.defaultMMKV().putString("recommend", "");
            // The session token is the response data's string form. The invite code is cleared
            // along with recommend.
            SettingStore.setToken(mSetting, it.getData().toString());
            SettingStore.setInviteCode(mSetting, "");

            // Loading user info starts before Home opens and is not waited for.
            UserManager.getInstance().loadUserInfo(new UserInfoCallback(this), true);

            Intent intent = new Intent(mContext, HomeActivity.class);
            // NEW_TASK with CLEAR_TASK removes this and any earlier screens from the back stack,
            // so Back from Home does not return to login.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK); // 设置任务栈属性
            startActivity(intent);
            finish();
        } else {
            mErrorManager.handleError(it);
            // Cleared so that a failed verify token is not kept around; it is only set again by a
            // later onVerifySuccess.
            verifyToken = "";
        }
        LoadingDialogHelper.dismiss();
    }

    /**
     * Handles transport errors the same way as the failure branch above: verifyToken is cleared, a
     * network toast is shown and the dialog is dismissed.
     */
    public final void onQuickLoginError(Throwable it) {
        verifyToken = "";
        it.printStackTrace();
        ToastUtil.show(mContext, "网络异常，请稍后再试");
        LoadingDialogHelper.dismiss();
    }

    /**
     * Shows the loading dialog, which both result handlers dismiss. The recommend value read from
     * MMKV, empty when none is stored, goes as its own argument, and verifyToken goes in the body
     * map under that key.
     */
    public final void quickLogin() {
        LoadingDialogHelper.show(mContext);
        HashMap<String, String> map = new HashMap<>();
        map.put("verifyToken", verifyToken);
        String recommend = MMKV.defaultMMKV().getString("recommend", "");
        getApiService().quickLogin(recommend, map).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(it ->
                {
                    onQuickLoginResponse(it);
                }, it ->
                {
                    onQuickLoginError(it);
                });
    }

    @Override
    public void onDestroy() {
        // Destroys the SDK client and cancels the countdown so no timer task posts to this
        // activity after it is gone.
        super.onDestroy();
        // 销毁SDK实例
        if (business != null) {
            business.destory();
        }

        releaseTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared on every resume, so after returning to this screen onTemplateFinish stops the
        // template and finishes as usual.
        suppressFinish = false;
    }
}
