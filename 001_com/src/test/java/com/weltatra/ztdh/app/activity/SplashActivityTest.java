/*
 * Drives the splash screen against the stub server from TestServer, first through the privacy
 * popup and then through the opening the backend configs choose. The configs lead to one of four
 * openings: a network error, an SDK ad, a picture ad with a countdown, or going straight home.
 * setUp starts a fresh server, and tearDown stops it together with Glide. next() polls with
 * idleUntil until the application's shadow reports a started activity, so background network work
 * can finish before navigation is checked. theConfigsChooseTheOpening runs in phases that each
 * change server fields or stored values, refresh UserManager's cache, and wait for the stored
 * switch before launching again.
 */
package com.weltatra.ztdh.app.activity;

import static com.weltatra.ztdh.app.TestServer.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.djx.DJXSdk;
import com.library.net.http.ApiFactory;
import com.weltatra.ztdh.app.R;
import com.weltatra.ztdh.app.TestServer;
import com.weltatra.ztdh.app.activity.setting.WebViewActivity;
import com.weltatra.ztdh.app.app.App;
import com.weltatra.ztdh.app.base.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.security.Permission;
import java.time.Duration;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import adconfig.AdStatus;
import adconfig.AdSwitchStore;
import app.session.SdkBridge;
import prefs.SettingStore;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * Stub backend whose app and sdk fields are changed between phases and read for the events and
     * points it recorded.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        Glide.tearDown();
        server.stop();
    }

    private Intent next() throws InterruptedException {
        // A one-element array lets the lambda keep the intent it found, since
        // getNextStartedActivity removes it from the queue.
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    private static SplashActivity launch() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private void opensHome() throws InterruptedException {
        assertEquals(HomeActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void privacyPopupLinksCancelAndAgree() throws Exception {
        launch();
        Dialog popup = ShadowDialog.getLatestDialog();
        TextView content = popup.findViewById(R.id.tv_content);
        // The first two clickable spans are taken as the two agreement links, in the same order as
        // pages.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        String[] pages = {"用户协议", "隐私政策"};
        for (int i = 0; i < 2; i++) {
            links[i].onClick(content);
            WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, next()).setup().get();
            // Fetches the URL the web view last loaded and checks that the served page contains
            // the expected title.
            try (InputStream in = new URL(shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl()).openStream()) {
                assertTrue(new String(in.readAllBytes(), "UTF-8").contains(pages[i]));
            }
        }

        // Cancel ends the process; this manager lets every permission through but turns
        // System.exit into a SecurityException carrying the status, so the test survives and can
        // read it.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission perm) { }

            public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            popup.findViewById(R.id.tv_cancle).performClick();
            fail();
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Removed in finally so later code runs without it, whether or not the exit happened.
            System.setSecurityManager(null);
        }

        // Agreeing closes the popup, stores the agreement and opens home; then the drama SDK must
        // start and the splash ad status must become "1".
        popup.findViewById(R.id.tv_sure).performClick();
        assertFalse(popup.isShowing());
        assertTrue(SettingStore.isPrivacyAgreed(prefs));
        opensHome();
        idleUntil(DJXSdk::isStartSuccess);
        idleUntil(() -> "1".equals(AdStatus.getStatus(app, AdStatus.STATUS_KEY, "", "splash")));
    }

    @Test
    public void theConfigsChooseTheOpening() throws Exception {
        // Agreement is stored first, so no popup comes between launch and the configs.
        SettingStore.setPrivacyAgreed(prefs, true);
        App.instance.initSdk();
        // Nothing listens on loopback port 1, so requests fail at once and the screen shows the
        // network toast while staying open.
        ApiFactory.BASE_URL = "http://127.0.0.1:1";
        var offline = launch();
        idleUntil(() -> "网络异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(offline.isFinishing());
        ApiFactory.BASE_URL = server.baseUrl();
        launch();
        opensHome();
        // The token the splash stored is the one the API client sends in its header.
        assertEquals(SettingStore.getToken(prefs), ApiFactory.apiHeaderToken);

        UserManager users = UserManager.getInstance();
        idleUntil(() -> users.getTaskIds(null, false) != null);
        // Signs in as a member with the server's login, then logs into the SDK bridge; with that
        // user the splash puts the SDK ad into container.
        users.saveToken(server.app.login("13800001234"));
        users.refreshData();
        idleUntil(() -> users.getUserInfo() != null);
        SdkBridge.loginWelteTor(users.getUserInfo(), null);
        idleUntil(SdkBridge::isLoggedIn);
        SplashActivity sdkAd = launch();
        idleUntil(() -> sdkAd.container.getChildCount() > 0);
        ((ViewGroup) sdkAd.container.getChildAt(0)).getChildAt(1).performClick();
        opensHome();
        // Waits until the points the stub SDK server recorded add up to 300.
        idleUntil(() -> server.sdk.points.values().stream().mapToLong(Long::longValue).sum() == 300);

        // Ad status "0" with a picture ad whose countdown is "3"; the cache refresh stores the
        // splash switch that the launch then reads.
        server.app.adStatus = "0";
        server.app.picAd = Map.of("ad", Map.of("id", 7, "url", server.baseUrl() + "/app/image/ad.png", "params", "https://ad.example/7"),
                "COUNT_DOWN", "3", "SKIPPED", "1");
        users.refreshCache(null, false);
        idleUntil(() -> AdSwitchStore.getSwitch(app, AdSwitchStore.SWITCH_NAME, "splash") != null);
        SettingStore.setToken(prefs, "");
        SplashActivity picture = launch();
        TextView skip = picture.mViewBinding.skip;
        idleUntil(() -> skip.getVisibility() == View.VISIBLE);
        // Agreement is still stored, so no popup is showing over the picture ad.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("3s", skip.getText().toString());
        // During the first two seconds neither a skip tap nor a picture tap starts anything; after
        // that the label ends with the skip suffix and a tap opens home.
        skip.performClick();
        picture.container.getChildAt(0).performClick();
        shadowOf(picture.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(skip.getText().toString().endsWith("s丨跳过"));
        skip.performClick();
        opensHome();
        // The server must have recorded events 0 and 1 for ad id 7.
        idleUntil(() -> Set.of("0:7", "1:7").equals(server.app.adEvents.stream().map(e -> e.get("event") + ":" + e.get("id")).collect(Collectors.toSet())));
        var closed = Robolectric.buildActivity(SplashActivity.class).setup();
        idleUntil(() -> closed.get().mViewBinding.skip.getVisibility() == View.VISIBLE);
        // Destroying the screen mid-countdown: four seconds of looper time later nothing has
        // started, so the countdown does not outlive the screen.
        closed.pause().stop().destroy();
        shadowOf(closed.get().getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(app).getNextStartedActivity());

        // With no picture ad the refresh removes the switch, and the splash goes home with an
        // empty container.
        server.app.picAd = null;
        users.refreshCache(null, false);
        idleUntil(() -> AdSwitchStore.getSwitch(app, AdSwitchStore.SWITCH_NAME, "splash") == null);
        SplashActivity none = launch();
        opensHome();
        assertEquals(0, none.container.getChildCount());
    }
}
