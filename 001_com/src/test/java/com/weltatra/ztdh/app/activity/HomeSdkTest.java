/*
 * Covers HomeActivity when the SDK home page is in use: which fragments fill the five tabs for a
 * member or a guest, how calls through the WelteTor JavaScript interface switch tabs, open the
 * share dialog, show ads and pass user info, and how activity and permission results reach the
 * page as script. setUp logs the SDK out, clears the analytics profile and home URL, starts the
 * SDK and waits for a new home URL. Checks read the last script the WebView evaluated.
 */
package com.weltatra.ztdh.app.activity;

import static com.weltatra.ztdh.app.TestServer.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.library.net.http.ApiFactory;
import com.umeng.analytics.MobclickAgent;
import com.weltatra.ztdh.app.R;
import com.weltatra.ztdh.app.TestServer;
import com.weltatra.ztdh.app.activity.login.LoginCenterActivity;
import com.weltatra.ztdh.app.app.App;
import com.weltatra.ztdh.app.base.UserManager;
import com.weltatra.ztdh.app.fragment.HomeFragment;
import com.weltatra.ztdh.app.fragment.MineFragment;
import com.weltatra.ztdh.app.fragment.recommend.RecommendFragment;
import com.weltatra.ztdh.app.view.ShareDialog;
import com.weltetor.core.common.bean.SDKConfig;
import com.weltetor.core.views.XJBenefitsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.function.Consumer;

import app.session.SdkBridge;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeSdkTest {
    private final ShadowLooper main = shadowOf(Looper.getMainLooper());
    private StubServer server;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        server.app.welfareEnabled = false;
        SdkBridge.logoutWelteTor();
        MobclickAgent.userProfile.clear();
        SDKConfig.getInstance().setHomeUrl(null);
        App.instance.initSdk();
        idleUntil(() -> SDKConfig.getInstance().getHomeUrl() != null);
    }

    @After
    public void tearDown() {
        Glide.tearDown();
        server.stop();
    }

    /**
     * The token is saved before the activity is built, so it opens as that user; the wait ends
     * once flFl is gone and the fragments exist.
     */
    private HomeActivity open(String token) throws Exception {
        UserManager.getInstance().saveToken(token);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idleUntil(() -> home.mViewBinding.flFl.getVisibility() == View.GONE && home.fragments != null);
        return home;
    }

    /**
     * Asks the server for a visitor token through the app's API, blocking this thread.
     */
    private String guest() {
        return ApiFactory.getApi().getVisitorInfo().blockingFirst().getData().token;
    }

    /**
     * Waits for the xj_sdk_uid profile entry and tab 3 before tapping the centre button, then for
     * the SDK page's view.
     */
    private void member() throws Exception {
        home = open(server.app.login("13800001234"));
        idleUntil(() -> MobclickAgent.userProfile.containsKey("xj_sdk_uid") && home.fragments[3] != null);
        home.mViewBinding.ivCenter.performClick();
        idleUntil(() -> home.weltetorFragment.getView() != null);
    }

    private String script() {
        return shadowOf((WebView) home.weltetorFragment.getView()).getLastEvaluatedJavascript();
    }

    /** Off the main thread, as the WebView calls. */
    private void fromPage(Consumer<XJBenefitsFragment.Bridge> call) throws Exception {
        var bridge = (XJBenefitsFragment.Bridge) shadowOf((WebView) home.weltetorFragment.getView()).getJavascriptInterface("WelteTor");
        // join waits for the call to end; idling the main looper afterwards runs whatever it
        // posted to the main thread.
        Thread thread = new Thread(() -> call.accept(bridge));
        thread.start();
        thread.join();
        main.idle();
    }

    private void switchTo(String name) throws Exception {
        fromPage(page -> page.switchView(name));
    }

    private static void opensLogin() {
        assertEquals(LoginCenterActivity.class.getName(), shadowOf(App.instance).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sdkPagesFillTheMiddleTabs() throws Exception {
        member();
        var tabs = home.fragments;
        assertTrue(tabs[0] instanceof HomeFragment && tabs[1] instanceof RecommendFragment && tabs[4] instanceof MineFragment);
        // For a member, tabs 2 and 3 hold SDK pages told apart by their view_type argument, and
        // tab 2 is shown first.
        assertEquals("home", tabs[2].requireArguments().getString("view_type"));
        assertEquals("mall_home", tabs[3].requireArguments().getString("view_type"));
        assertSame(tabs[2], home.currentFragment);
    }

    @Test
    public void pageSwitchesOpenTheirTabs() throws Exception {
        member();
        switchTo("shortVideo");
        assertTrue(home.currentFragment instanceof RecommendFragment);
        switchTo("my");
        assertTrue(home.currentFragment instanceof MineFragment);
        switchTo("novel");
        assertTrue(home.currentFragment instanceof RecommendFragment);
        switchTo("video");
        assertSame(home.homeFragment, home.currentFragment);
        // The video switch opens the home tab and then moves its pager to page 1, which may take a
        // few more looper turns.
        idleUntil(() -> home.homeFragment.binding.viewPager.getCurrentItem() == 1);

        // the share dialog offers the platform's link
        switchTo("invite");
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_copy_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith(server.baseUrl() + "/share"));
    }

    @Test
    public void userTypeDrivesTheSdkSession() throws Exception {
        // With no home URL a guest gets no SDK page in tab 2, so the home tab is shown and the
        // centre button leads to login.
        SDKConfig.getInstance().setHomeUrl(null);
        home = open(guest());
        assertNull(home.fragments[2]);
        assertSame(home.fragments[0], home.currentFragment);
        home.mViewBinding.ivCenter.performClick();
        opensLogin();

        // Saving a member token and refreshing logs the SDK in and fills tab 3; a guest token logs
        // it out again.
        UserManager users = UserManager.getInstance();
        users.saveToken(server.app.login("13800001234"));
        users.refreshData();
        idleUntil(() -> SDKConfig.getInstance().isLogin() && home.fragments[3] != null);

        users.saveToken(guest());
        users.refreshData();
        idleUntil(() -> !SDKConfig.getInstance().isLogin());
    }

    @Test
    public void pageRequestsAreAnswered() throws Exception {
        member();
        // The ad view is the content's second child; after TTAdSdk.videoMillis the page gets
        // onAdReward with a 36-character value and ecpm 300, and tapping the view's third child
        // sends onAdClose().
        fromPage(page -> page.loadAd(1000));
        ViewGroup ad = (ViewGroup) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(1);
        main.idleFor(Duration.ofMillis(TTAdSdk.videoMillis));
        assertTrue(script().matches("onAdReward\\(\".{36}\",\"300\"\\)"));
        ad.getChildAt(2).performClick();
        main.idle();
        assertEquals("onAdClose()", script());

        fromPage(XJBenefitsFragment.Bridge::getUserInfo);
        idleUntil(() -> script().contains("用户1234"));
        fromPage(page -> page.loadAd(2000));
        // At 2900 ms the latest script is still the onUserInfo reply; only by 3000 ms has
        // onAdClose() been sent.
        main.idleFor(Duration.ofMillis(2900));
        assertTrue(script().startsWith("onUserInfo("));
        main.idleFor(Duration.ofMillis(100));
        assertEquals("onAdClose()", script());

        fromPage(XJBenefitsFragment.Bridge::logout);
        opensLogin();
    }

    @Test
    public void resultsReachTheSdkHomePage() throws Exception {
        member();
        // A result code of -1 is RESULT_OK; both results reach the page as calls carrying their
        // arguments, the permission ones as arrays.
        home.onActivityResult(7, -1, null);
        assertEquals("onActivityResult(7,-1)", script());
        home.onRequestPermissionsResult(8, new String[]{"camera"}, new int[]{0});
        assertEquals("onRequestPermissionsResult(8,[\"camera\"],[0])", script());
    }
}
