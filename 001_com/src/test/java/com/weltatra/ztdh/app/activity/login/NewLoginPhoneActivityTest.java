/*
 * Exercises the one-tap phone login screen against the stub server and AlicomFusionBusiness. That
 * class's static phoneNumber and the app's packageSign decide whether SDK setup and number
 * verification succeed. open() builds the screen and, when asked, waits for a new dialog that
 * shows the sign-in page. find() reads views from the latest showing dialog, and state() returns
 * any page laid over the screen's own binding root. Every opened controller is kept so tearDown
 * can destroy it, and tearDown also restores the sign and phone number that tests change.
 */
package com.weltatra.ztdh.app.activity.login;

import static com.weltatra.ztdh.app.TestServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alicom.fusion.auth.AlicomFusionBusiness;
import com.library.net.bean.TokenBack;
import com.library.net.bean.UserInfoBean;
import com.library.net.http.ApiFactory;
import com.tencent.mmkv.MMKV;
import com.weltatra.ztdh.app.TestServer;
import com.weltatra.ztdh.app.activity.HomeActivity;
import com.weltatra.ztdh.app.app.AppConfig;
import com.weltatra.ztdh.app.base.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import prefs.SettingStore;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NewLoginPhoneActivityTest {
    /**
     * The real signature, restored after tests that set an unregistered one.
     */
    private static final String SIGN = AppConfig.packageSign;
    private final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    /**
     * Controllers of every screen opened, destroyed in tearDown so none keeps working into the
     * next test.
     */
    private final List<ActivityController<NewLoginPhoneActivity>> opened = new ArrayList<>();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        opened.forEach(ActivityController::destroy);
        server.stop();
        AppConfig.packageSign = SIGN;
        AlicomFusionBusiness.phoneNumber = "13800138000";
    }

    private NewLoginPhoneActivity open(boolean toScene) throws Exception {
        // The dialog showing before this screen; waiting for a different one keeps an earlier
        // screen's page from being mistaken for this one's.
        Dialog before = ShadowDialog.getLatestDialog();
        opened.add(Robolectric.buildActivity(NewLoginPhoneActivity.class).setup());
        NewLoginPhoneActivity a = opened.get(opened.size() - 1).get();
        if (toScene) idleUntil(() -> ShadowDialog.getLatestDialog() != before && find("Hello,朋友") != null);
        return a;
    }

    /** A view of the latest dialog with this text. */
    private static View find(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        ArrayList<View> out = new ArrayList<>();
        // Only a showing dialog is searched, so a dismissed page gives null.
        if (d != null && d.isShowing()) d.getWindow().getDecorView().findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
        return out.isEmpty() ? null : out.get(0);
    }

    /** Ticks the sign-in page's box and taps its login button. */
    private static void signIn() {
        ((CheckBox) find("同意")).setChecked(true);
        find("本机号码一键登录").performClick();
    }

    /** The page state over the screen's content, or null. */
    private static View state(NewLoginPhoneActivity a) {
        ViewGroup frame = a.findViewById(android.R.id.content);
        // The content frame's last child is drawn on top; when it is the binding's root, no page
        // covers the screen.
        View top = frame.getChildAt(frame.getChildCount() - 1);
        return top == a.mViewBinding.getRoot() ? null : top;
    }

    private static void click(View v) {
        // Moves the clock one second before each click, so consecutive clicks are a second apart
        // in the screen's time.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        v.performClick();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void verifiedNumberSignsInWithTheRecommendCodeAndOpensHome() throws Exception {
        // A visitor token from the stub backend is stored before the screen opens.
        UserManager.getInstance().saveToken(ApiFactory.getApi().getVisitorInfo().blockingFirst().getData().token);
        // Both a recommend code and an invite code are set; after login both are emptied, and the
        // user's parentId is the recommend code "R42".
        MMKV.defaultMMKV().putString("recommend", "R42");
        SettingStore.setInviteCode(sp, "INV");
        NewLoginPhoneActivity a = open(true);
        assertNotNull(a.business);
        assertNotNull(find("欢迎与我们一起开始旅程"));
        assertTrue(a.mViewBinding.getRoot().isShown());

        signIn();
        idleUntil(a::isFinishing);
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Home opens in a new task with the old task cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        assertEquals("", MMKV.defaultMMKV().getString("recommend", null));
        assertEquals("", sp.getString("invite_code", null));
        assertEquals(SettingStore.getToken(sp), ApiFactory.apiHeaderToken);
        idleUntil(() -> UserManager.getInstance().getUserInfo() != null);
        UserInfoBean user = UserManager.getInstance().getUserInfo();
        // The number is the stub SDK's default, the same value tearDown restores.
        assertEquals("13800138000", user.phonenumber);
        assertEquals("R42", user.parentId);
    }

    @Test
    public void loginButtonNeedsTheTickAnSdkAndAnOpenWindow() throws Exception {
        // An unknown signature makes setup fail, so the error page, a TextView, covers the screen.
        AppConfig.packageSign = "unknown";
        NewLoginPhoneActivity a = open(false);
        idleUntil(() -> state(a) instanceof TextView);
        // Without the tick, login shows a toast and the tip row; ticking the box hides the tip
        // again.
        click(a.mViewBinding.tvLogin);
        assertEquals("请同意勾选协议", toast());
        assertEquals(View.VISIBLE, a.mViewBinding.llTip.getVisibility());

        AppConfig.packageSign = SIGN;
        a.mViewBinding.ckBox.setChecked(true);
        assertEquals(View.GONE, a.mViewBinding.llTip.getVisibility());
        click(a.mViewBinding.tvLogin);
        // With the tick but setup still unfinished, login is refused with a toast.
        assertEquals("初始化未完成，请稍等", toast());
        idleUntil(() -> "初始化完成".equals(toast()) && find("Hello,朋友") != null);

        // A duration of 1 lets the token lapse until tokenValid is false; signing in then closes
        // the page, clears the stored token and starts setup again, and the screen stays open.
        a.duration = 1;
        idleUntil(() -> !a.tokenValid);
        Dialog expired = ShadowDialog.getLatestDialog();
        signIn();
        assertEquals("token已过期,正在重新初始化", toast());
        idleUntil(() -> "初始化完成".equals(toast()));
        assertFalse(expired.isShowing());
        assertEquals("", SettingStore.getToken(sp));
        assertFalse(a.isFinishing());
    }

    @Test
    public void failedRequestsShowTheErrorPageOrAToastAndKeepTheUser() throws Exception {
        // A server started and stopped at once leaves a base URL with nothing listening, so the
        // first request fails with the network toast.
        StubServer down = StubServer.start(0);
        down.stop();
        ApiFactory.BASE_URL = down.baseUrl();
        NewLoginPhoneActivity a = open(false);
        idleUntil(() -> state(a) instanceof TextView);
        assertEquals("网络异常，请稍后再试", toast());

        ApiFactory.BASE_URL = server.baseUrl();
        AppConfig.packageSign = "unknown";
        // Tapping the error page retries: a progress bar shows first, then the unknown signature
        // brings the error page back with its own toast.
        click(state(a));
        assertTrue(((ViewGroup) state(a)).getChildAt(0) instanceof ProgressBar);
        idleUntil(() -> state(a) instanceof TextView);
        assertEquals("应用未登记一键登录", toast());

        AppConfig.packageSign = SIGN;
        // With the real signature the retry reaches the sign-in page, and no page covers the
        // screen.
        click(state(a));
        idleUntil(() -> find("Hello,朋友") != null);
        assertNull(state(a));

        // Number "123" fails verification: verifyToken becomes empty, a toast shows, and the user
        // stays on the screen.
        AlicomFusionBusiness.phoneNumber = "123";
        signIn();
        idleUntil(() -> "".equals(a.verifyToken));
        assertEquals("一键登录失败，请使用其他方式", toast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void sdkFailuresCloseThePageAndItsButtonsLeaveIt() throws Exception {
        // A null number fails at sign-in, which closes the screen; this toast ends with a full
        // stop, unlike the verification one.
        AlicomFusionBusiness.phoneNumber = null;
        NewLoginPhoneActivity a = open(true);
        signIn();
        assertTrue(a.isFinishing());
        assertEquals("一键登录失败，请使用其他方式。", toast());

        NewLoginPhoneActivity b = open(true);
        // An empty TokenBack passed to initAuthSdk ends the screen.
        b.tokenBack = new TokenBack();
        b.initAuthSdk();
        idleUntil(b::isFinishing);

        NewLoginPhoneActivity c = open(true);
        ViewGroup page = (ViewGroup) find("Hello,朋友").getParent();
        // The page's last child closes both the page and the screen.
        page.getChildAt(page.getChildCount() - 1).performClick();
        assertTrue(c.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        NewLoginPhoneActivity d = open(false);
        // The other button opens LoginPhoneActivity and finishes this screen.
        click(d.mViewBinding.tvOther);
        assertEquals(LoginPhoneActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        assertTrue(d.isFinishing());
    }
}
