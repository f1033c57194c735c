/*
 * Hosts the bottom-tab home screen. initView wires the back handler, tabs, SDK listener and
 * user-type observer, and the switch-config result then calls initDefaultFragments. That call
 * either builds a four-page local array or asks the SDK for its home page and lets
 * InitFragmentsCallback build a five-slot array. Tab clicks, the center button, event-bus requests
 * and SDK page requests are routed through switchTab, which hides currentFragment and shows or
 * adds fragments[index]. The callback classes write the public fields (fragments, currentFragment,
 * the SDK page references), so these can change after any SDK response; the resumed flag decides
 * whether event requests act at once or relaunch this activity.
 */
package com.weltatra.ztdh.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.library.net.bean.BaseResponse;
import com.library.net.bean.CheckTypeBack;
import com.library.net.bean.SwitchConfig;
import com.library.net.bean.UserInfoBean;
import com.weltatra.ztdh.app.R;
import com.weltatra.ztdh.app.activity.login.LoginCenterActivity;
import com.weltatra.ztdh.app.activity.setting.YoungActivity;
import com.weltatra.ztdh.app.app.AppConfig;
import com.weltatra.ztdh.app.base.BaseActivity;
import com.weltatra.ztdh.app.base.BaseFragment;
import com.weltatra.ztdh.app.base.InitCallback;
import com.weltatra.ztdh.app.base.UserManager;
import com.weltatra.ztdh.app.databinding.AcHomeBinding;
import com.weltatra.ztdh.app.fragment.HomeFragment;
import com.weltatra.ztdh.app.fragment.MineFragment;
import com.weltatra.ztdh.app.fragment.MoneyFragment;
import com.weltatra.ztdh.app.fragment.csjdy.CSJDPVideoFragment;
import com.weltatra.ztdh.app.fragment.csjnov.CSJNovVideoFragment2;
import com.weltatra.ztdh.app.fragment.recommend.RecommendFragment;
import com.weltatra.ztdh.app.util.DialogManager;
import com.weltatra.ztdh.app.view.HomeTabItemView;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;
import com.weltetor.sdk.WelteTorSDKManager;
import com.weltetor.sdk.bean.WelteTorViewType;
import com.weltetor.sdk.interfaces.OnAdControlCallback;
import com.weltetor.sdk.interfaces.OnUserInfoCallback;
import com.weltetor.sdk.interfaces.WelteTorAdControl;
import com.weltetor.sdk.interfaces.WelteTorSdkCallback;

import app.util.ReadTimerManager;
import app.util.ToastUtil;

import io.reactivex.schedulers.Schedulers;

import java.util.List;

import ads.AdManager;

import prefs.SettingStore;

import org.simple.eventbus.Subscriber;

import app.session.SdkBridge;
import app.session.SessionManager;

/**
 * Bottom-tab host. Position 2 is the center slot: its tab view is a placeholder, its clicks come
 * through ivCenter, and the selection loops skip it. The fragments layout depends on
 * AppConfig.welteTorSdkEnabled. Local mode builds it here; SDK mode builds it in InitFragmentsCallback.
 */
public class HomeActivity extends BaseActivity<AcHomeBinding> {

    /**
     * Replaced by each fragment setup; watch-task events call into it after switching to tab 1.
     */
    public RecommendFragment recommendFragment;

    /**
     * Id of the category named "短剧" from the type list, also persisted through SettingStore.
     */
    public String shortDramaId;

    /**
     * Indexed by tab position. Local mode has four entries; SDK mode has five, with slot 2 the SDK
     * home page and slot 3 the mall page, and either of those may be null.
     */
    public Fragment[] fragments;
    /**
     * Updated only after a committed switch; switchTab hides it before showing the next page.
     */
    public Fragment currentFragment;
    /**
     * Five entries with an unattached placeholder at index 2; initTabs fills it, so it must run
     * before any setup that marks a tab selected.
     */
    public HomeTabItemView[] tabViews;
    public BaseFragment novelFragment;
    public CSJDPVideoFragment dpVideoFragment;

    /**
     * SDK home page, null until InitFragmentsCallback succeeds; the center button, activity
     * results and permission results check it before use.
     */
    public Fragment weltetorFragment;

    /**
     * SDK mall page, null until MallFragmentCallback succeeds; tab 3 clicks check it first.
     */
    public Fragment weltetorMallHomeFragment;

    /**
     * True between onResume and onPause; while it is false, event handlers relaunch the activity
     * instead of switching tabs.
     */
    public boolean resumed = false;

    public HomeFragment homeFragment;
    /**
     * Last user type seen by the observer; starting at -1 makes the first emission count as a
     * change unless its type is also -1.
     */
    public int userType = -1;

    public long lastBackPressTime = 0L;

    /**
     * Stays enabled except while the center page is shown; onCenterClick disables it and
     * onTabClick enables it again.
     */
    public OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            // Example: a toast press at 10,000 ms stores that time. A press at 11,500 finishes
            // because 12,000 > 11,500, while a press at 12,500 toasts again and restarts the
            // window.
            if (lastBackPressTime + 2000L > System.currentTimeMillis()) {
                // 第二次按返回键，退出APP
                finish();
            } else {
                // 第一次按返回键，提示Toast
                ToastUtil.show(HomeActivity.this, "再按一次退出应用");
                lastBackPressTime = System.currentTimeMillis();
            }
        }
    };

    /**
     * Fetches the category list on the io scheduler; results go to handleCheckTypeResponse and
     * failures are only printed.
     */
    private void getType() {
        getApiService()
                .checkTypeList()
                .subscribeOn(Schedulers.io())
                .subscribe(response -> handleCheckTypeResponse(response), e -> logThrowable(e));
    }

    /**
     * Event-bus handler that opens the collection screen with the given type as an int extra.
     */
    @Subscriber(tag = "goto_collect")
    private void gotoCollect(int type) {
        Intent intent = new Intent(this, CollectActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * The local branch builds its pages synchronously and never invokes callback. The SDK branch
     * hands callback to InitFragmentsCallback, which calls it once setupFragments has run, so a
     * retrying switchTab only reruns in SDK mode.
     */
    private void initLocalHomeFragment(InitCallback<Boolean> callback) {
        // 未启用SDK时只使用本地页面，启用时从SDK加载页面
        if (!AppConfig.welteTorSdkEnabled) {
            recommendFragment = new RecommendFragment();
            novelFragment = new CSJNovVideoFragment2();
            fragments = new Fragment[]{
                    dpVideoFragment = new CSJDPVideoFragment(), recommendFragment, new MoneyFragment(), new MineFragment()
            };

            // replace removes whatever the container already held, so pages from an earlier setup
            // are dropped.
            getSupportFragmentManager().beginTransaction().replace(R.id.homeTabContainer, fragments[1]).commit();
            currentFragment = recommendFragment;
            tabViews[1].setSelectStatus(true);
        } else {
            WelteTorSDKManager.getInstance().getFragment(WelteTorViewType.HOME, new InitFragmentsCallback(this, callback));
        }
    }

    /**
     * Rebuilds pages with no follow-up action. It is called after the switch config loads, after
     * SDK login, and when the center or mall tab is pressed while its page is missing.
     */
    public final void initDefaultFragments() {
        initLocalHomeFragment(null);

    }

    /**
     * The placeholder at index 2 keeps tab indexes aligned with fragment slots, so the center
     * button gets its own listener instead. Each real tab is tagged with its index, which
     * onTabClick reads back.
     */
    public final void initTabs() {
        tabViews = new HomeTabItemView[]{mViewBinding.tab1, mViewBinding.tab2, new HomeTabItemView(mContext), mViewBinding.tab3, mViewBinding.tab4};
        int colorSelect = ContextCompat.getColor(mContext, R.color.main_important_color);
        int colorUnSelect = ContextCompat.getColor(mContext, R.color.main_text_detail_color_night);
        colorSelect = Color.parseColor("#FE2C49");
        colorUnSelect = Color.parseColor("#8A8A8A");
        for (int i = 0; i < tabViews.length; i++) {
            if (i == 2) {
                mViewBinding.ivCenter.setOnClickListener(view -> onCenterClick(view));
                continue;
            }
            HomeTabItemView tabViewItem = tabViews[i];
            tabViewItem.setTextColor(colorSelect, colorUnSelect);
            tabViewItem.setTag(i);
            tabViewItem.setOnClickListener(view -> onTabClick(tabViewItem, view));
        }
    }

    /**
     * 加载服务器端的返回的底部“fuli”是否要显示
     */
    public final void loadWelfareVisibility() {
        // true 首页显示 “福利” 按钮；
        // false 首页不显示 “福利” 按钮
        UserManager.getInstance().loadSwitchConfig(new UserManager.DataCallback<SwitchConfig>() {
            @Override
            public void onResult(boolean isCache, SwitchConfig data) {
                handleConfig(isCache, data);
            }

            // Pages are still built when the config fails; flFl then keeps its layout visibility.
            @Override
            public void onError(Exception exception) {
                initDefaultFragments();
            }

            // Pages are built first, and only a successful result sets flFl's visibility from
            // welfareEnabled.
            private void handleConfig(boolean isCache, SwitchConfig data) {
                initDefaultFragments();
                if (data.welfareEnabled) {
                    // true
                    mViewBinding.flFl.setVisibility(View.VISIBLE);
                } else {
                    // false
                    mViewBinding.flFl.setVisibility(View.GONE);
                }
            }
        }, false);
    }

    /**
     * Loads the switch config a second time only to draw welfareImg into the center button as a
     * circle. The bundled icon shows while loading or on error, and config errors are ignored
     * here.
     */
    @Override
    public void bodyMethod() {
        UserManager.getInstance().loadSwitchConfig(new UserManager.DataCallback<SwitchConfig>() {
            @Override
            public void onResult(boolean isCache, SwitchConfig data) {
                handleConfig(isCache, data);
            }

            @Override
            public void onError(Exception exception) {

            }

            private void handleConfig(boolean isCache, SwitchConfig data) {
                Glide.with(mContext)
                        .load(data.welfareImg)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.ic_home_tab_fl)
                        .error(R.drawable.ic_home_tab_fl)
                        .transform(new CircleCrop())
                        .into(mViewBinding.ivCenter);
            }
        }, false);
        // Posting to the decor view defers startup dialogs and data loading until the main-thread
        // work already queued, including the current setup, has run.
        getWindow().getDecorView().post(() -> loadHomeData());
    }

    /**
     * Any touch anywhere restarts the home page's auto-hide while that page is visible; the event
     * is still dispatched normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (homeFragment != null && !homeFragment.isHidden()) {
            homeFragment.startAutoHide();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void initHeadView(Bundle savedInstanceState) {
    }

    /**
     * Deselects every tab except the center placeholder and position; callers mark position
     * selected themselves.
     */
    public final void resetTabSelection(int position) {
        for (int pos = 0; pos < tabViews.length; pos++) {
            if (pos == 2 || pos == position) {
                continue;
            }
            tabViews[pos].setSelectStatus(false);
        }
    }

    /**
     * With no array yet, it starts page setup and retries through the callback. Slots 2 and 3 need
     * a login, and indexes past the end are clamped: with the four-page local array, 4 becomes 3.
     */
    public final void switchTab(int tabIndex) {
        if (fragments == null) {
            int index = tabIndex;
            initLocalHomeFragment(new InitCallback<Boolean>() {
                @Override
                public void onComplete(Boolean success, int code) {
                    switchTab(index);
                }
            });
            return;
        }
        if ((tabIndex == 2 || tabIndex == 3) && !SdkBridge.isLoggedIn()) {
            // 您需要先登录
            ToastUtil.show(this, "当前为游客,请先登录");
            startActivity(new Intent(this, LoginCenterActivity.class));
            return;
        }
        if (tabIndex >= fragments.length) {
            tabIndex = fragments.length - 1;
        }
        // The hide only takes effect on commit, so each early return below leaves the current page
        // visible.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(currentFragment);
        Fragment fragment = fragments[tabIndex];
        // A missing SDK page in slot 2 or 3 triggers a rebuild and a retry of this index; a null
        // in any other slot only shows a toast.
        if ((tabIndex == 2 || tabIndex == 3) && fragment == null) {
            int index = tabIndex;
            initLocalHomeFragment(new InitCallback<Boolean>() {
                @Override
                public void onComplete(Boolean success, int code) {
                    switchTab(index);
                }
            });
            return;
        } else {
            if (fragment == null) {
                ToastUtil.show(mContext, "服务器开小差了,请稍后重试");
                return;
            } else if (fragment.isAdded()) {
                transaction.show(fragment);
            } else {
                transaction.add(R.id.homeTabContainer, fragment);
            }
        }
        transaction.commit();
        currentFragment = fragment;
    }

    /**
     * Runs after layout: startup dialogs, the category fetch, then UserManager preloads and
     * refresh, whose null callbacks mean no results are handled here.
     */
    public final void loadHomeData() {
        DialogManager.getInstance().showStartupDialogs(this);
        getType();
        UserManager.getInstance().preloadConfig(null, true);
        UserManager.getInstance().preloadByKey("", null, true);
        UserManager.getInstance().loadPlatformInfo(null, true);
        UserManager.getInstance().refreshData();
    }

    /**
     * Stores the id of each entry named "短剧", so if several match the last one wins. Failed
     * responses go to mErrorManager.handleError.
     */
    public final void handleCheckTypeResponse(BaseResponse<List<CheckTypeBack>> response) {

        if (mErrorManager.isSuccess(response)) {
            for (CheckTypeBack typeBack : response.getData()) {
                if (typeBack.name.equals("短剧")) {
                    shortDramaId = typeBack.id;
                    SettingStore.saveShortDramaId(mSetting, shortDramaId);
                }
            }
        } else {
            mErrorManager.handleError(response);
        }
    }

    @Override
    public void initView() {
        // A non-empty YOUNG_PASS opens the young-mode screen. finish() does not end this method,
        // so the remaining setup still runs on this instance.
        if (!TextUtils.isEmpty(MMKV.defaultMMKV().getString("YOUNG_PASS", ""))) {
            startActivity(new Intent(this, YoungActivity.class));
            finish();
        }
        getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
        initTabs();
        loadWelfareVisibility();
        // The SDK asks the host for ads, logout handling and user info through this listener.
        WelteTorSDKManager.getInstance().registerSdkListener(new WelteTorAdControl() {

            private Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void onAdLoad(Integer adType, OnAdControlCallback onAdControlCallback) {
                // Any type other than 1000 reports a reward with fixed values and then closes.
                // That runs on the main thread after 3000 ms, with 0 passed as the message token.
                if (adType == 1000) {
                    // 广告视频类型
                    showAd(onAdControlCallback);
                } else {
                    handler.postDelayed(() -> {
                        rewardAndClose(onAdControlCallback);
                    }, 0, 3000);
                }
            }

            private static void rewardAndClose(OnAdControlCallback onAdControlCallback) {
                onAdControlCallback.onAdReward("1231", "11.4");
                onAdControlCallback.onAdClose();
            }

            @Override
            public void onLogout() {
                ToastUtil.show(mContext, "当前为游客,请先登录");
                Intent intent = new Intent(mContext, LoginCenterActivity.class);
                startActivity(intent);
            }

            // Answers the SDK's user-info request by loading user info and converting it with
            // SdkBridge; if loading fails, the SDK callback is never answered.
            @Override
            public void updateUserInfo(OnUserInfoCallback onUserInfoCallback) {
                UserManager.getInstance().loadUserInfo(new UserManager.DataCallback<UserInfoBean>() {
                    @Override
                    public void onResult(boolean isCache, UserInfoBean data) {
                        handleUserInfo(isCache, data);
                    }

                    @Override
                    public void onError(Exception exception) {

                    }

                    private void handleUserInfo(boolean isCache, UserInfoBean data) {
                        onUserInfoCallback.onUserInfo(SdkBridge.toWelteTorUserInfo(data));
                    }
                }, true);
            }
        }, new WelteTorSdkCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data, Integer code, String message) {
                super.onSuccess(data, code, message);
            }
        });
        // Keeps the SDK session in step with the account type, acting only when the type changes.
        // Type 0 logs the SDK out. Any other type, when not already logged in, records the
        // analytics sign-in, logs the SDK in and rebuilds pages on success. A null user logs the
        // SDK out.
        UserManager.getInstance().getUserInfoLiveData().observe(this, new Observer<UserInfoBean>() {
            @Override
            public void onChanged(UserInfoBean userInfoBean) {
                // A null user counts as type 0 for change detection.
                int inComingUserType = userInfoBean != null ? userInfoBean.userType : 0;
                if (userType != inComingUserType) {
                    // 之前不相等
                    userType = inComingUserType;
                    if (userInfoBean != null) {
                        if (userType == 0 && SdkBridge.isLoggedIn()) {
                            SdkBridge.logoutWelteTor();
                        } else if (userType != 0 && !SdkBridge.isLoggedIn()) {
                            MobclickAgent.onProfileSignIn(userInfoBean.id + "");
                            SdkBridge.loginWelteTor(userInfoBean, new WelteTorSdkCallback<String>() {
                                @Override
                                public void onSuccess(String data, Integer code, String message) {
                                    super.onSuccess(data, code, message);
                                    initDefaultFragments();
                                    MobclickAgent.userProfile("xj_sdk_uid", data);
                                }
                            });
                        }
                    } else {
                        if (SdkBridge.isLoggedIn()) {
                            SdkBridge.logoutWelteTor();
                        }
                    }
                }

            }
        });
    }

    /**
     * AdManager receives the SDK callback for the reward video.
     */
    public final void showAd(OnAdControlCallback onAdControlCallback) {
        // 激励视频
        AdManager.getInstance().showRewardAd(this, onAdControlCallback);
    }

    /**
     * Clearing after super drops the saved fragment state, so a recreated activity builds fresh
     * pages instead of restoring old ones.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 清空保存的状态
        outState.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.resumed = true;
    }

    /**
     * When not resumed, the request is relaunched as an intent and replayed by onNewIntent.
     * Otherwise tab 1 is selected and shown, then told which watch task to open.
     */
    @Subscriber(tag = "watch_task")
    private void onChooseClick(String type) {
        if (!resumed) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtra("type", type);
            startActivity(intent);
        } else {
            tabViews[1].setSelectStatus(true);
            resetTabSelection(1);
            switchTab(1);
            recommendFragment.selectWatchTask(type);
        }
    }

    /**
     * Uses the same relaunch pattern, but the extra is always "fuli" so onNewIntent routes it back
     * here. When resumed, it clears the other tabs and switches to the center slot.
     */
    @Subscriber(tag = "fuli_task")
    private void onFuliClick(String type) {
        if (!resumed) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtra("type", "fuli");
            startActivity(intent);
        } else {
            resetTabSelection(2);
            switchTab(2);
        }
    }

    /**
     * Builds pages only while the SDK home page is still missing.
     */
    public final void ensureHomeFragment() {
        if (this.weltetorFragment == null) {
            initDefaultFragments();
        }
    }

    /**
     * After the SDK reports a refresh, waits 500 ms on the main thread and then ensures the SDK
     * home page exists.
     */
    @Subscriber(tag = "refresh_sdk_success")
    private void xjsdkLoginSuccess(String type) {
        System.err.println("更新布局");
        new Handler(Looper.getMainLooper()).postDelayed(
                this::ensureHomeFragment
                , 500);
    }

    /**
     * Stops read timers and disables the double-press exit, so back presses on the center page go
     * to other callbacks or the default handling. Without the SDK home page, paid users get a
     * rebuild and guests go to login, and no switch happens.
     */
    public final void onCenterClick(View view) {
        ReadTimerManager.getInstance(mContext).stopAll();
        this.backPressedCallback.setEnabled(false);
        if (weltetorFragment == null) {
            if (SessionManager.getInstance().isPaidUser()) {
                // 已经登录了,但是SDK页面还没有生成
                initDefaultFragments();
            } else {
                // 游客
                ToastUtil.show(mContext, "当前为游客,请先登录");
                startActivity(new Intent(mContext, LoginCenterActivity.class));
            }
            return;
        }
        // Clears every real tab, since the center slot has no tab view to select.
        for (int pos = 0; pos < tabViews.length; pos++) {
            if (pos == 2) {
                continue;
            }
            tabViews[pos].setSelectStatus(false);
        }
        switchTab(2);
    }

    /**
     * Stops read timers first. A tab 3 click without the mall page never switches: guests go to
     * login and paid users trigger a rebuild. Re-clicking the selected tab only re-enables the
     * back handler; any other tab is selected, the rest cleared, and switchTab called.
     */
    public final void onTabClick(HomeTabItemView tabViewItem, View view) {
        int tagPosition = (Integer) tabViewItem.getTag();
        ReadTimerManager.getInstance(mContext).stopAll();
        // 商城页面还没有生成时点击第4个Tab
        if (weltetorMallHomeFragment == null && tagPosition == 3) {
            if (!SessionManager.getInstance().isPaidUser()) {
                ToastUtil.show(mContext, "当前为游客,请先登录");
                startActivity(new Intent(mContext, LoginCenterActivity.class));
            } else if (SessionManager.getInstance().isPaidUser()) {
                initDefaultFragments();
            }
            return;
        }
        this.backPressedCallback.setEnabled(true);
        if (tabViewItem.getSelectStatus()) {
            return;
        }
        int position = (Integer) tabViewItem.getTag();
        tabViewItem.setSelectStatus(true);
        resetTabSelection(position);
        switchTab(position);
    }
    public static void logThrowable(Throwable e) {
        e.printStackTrace();
    }

    /**
     * Public wrappers so the runnables posted by onNewIntent can reach the private event handlers.
     */
    public final void dispatchFuliTask(String target) {
        onFuliClick(target);
    }

    public final void dispatchWatchTask(String type) {
        onChooseClick(type);
    }

    /**
     * A "type" extra of "fuli" replays the welfare request, and any other non-empty value replays
     * a watch task, both after 600 ms. onNewIntent runs before onResume, so by then resumed is
     * normally true and the handler switches tabs instead of relaunching.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (null != intent) {
            String targetFragment = intent.getStringExtra("type");
            if (!TextUtils.isEmpty(targetFragment)) {
                if (targetFragment.equals("fuli")) {
                    getWindow()
                            .getDecorView()
                            .postDelayed(
                                    () -> dispatchFuliTask(targetFragment)
                                    ,
                                    600
                            );
                } else {
                    getWindow()
                            .getDecorView()
                            .postDelayed(
                                    () -> dispatchWatchTask(targetFragment)
                                    ,
                                    600
                            );
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        this.resumed = false;
    }

    /**
     * Results are forwarded to the SDK only once its home page exists; otherwise only super
     * handles them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.weltetorFragment != null) {
            WelteTorSDKManager.getInstance().onSdkActivityResult(this.weltetorFragment, requestCode, resultCode, data);
        }
    }

    /**
     * Permission results follow the same rule: the SDK sees them only once its home page exists.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (this.weltetorFragment != null) {
            System.out.println("APP触发权限回调");
            WelteTorSDKManager.getInstance().onSdkRequestPermissionsResult(this.weltetorFragment, requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        backPressedCallback.remove();
    }
}
