/*
 * Robolectric tests of the SDK pages against a local StubServer. Setup initialises the SDK with
 * app id app6 against the stub and waits for its config. The tests check which URL each page loads
 * and when getFragment fails, that switch answers reach only the fragment that was registered, and
 * that ad, user-info and logout requests made on page threads reach the app's control while its
 * answers reach the page's JavaScript. Helpers host each fragment in its own activity and read the
 * shadow WebView.
 */
package com.weltetor.sdk;

import static com.weltetor.sdk.WelteTorSDKManagerTest.await;
import static com.weltetor.sdk.WelteTorSDKManagerTest.done;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.weltetor.core.XJSDK;
import com.weltetor.core.common.bean.SDKConfig;
import com.weltetor.core.common.enums.SdkCoreEnum;
import com.weltetor.core.common.http.api.BaseApi;
import com.weltetor.core.sdk.BenefitsUi;
import com.weltetor.core.views.XJBenefitsFragment;
import com.weltetor.sdk.WelteTorSDKManagerTest.Answer;
import com.weltetor.sdk.bean.WelteTorUserInfo;
import com.weltetor.sdk.bean.WelteTorViewType;
import com.weltetor.sdk.interfaces.OnAdControlCallback;
import com.weltetor.sdk.interfaces.OnUserInfoCallback;
import com.weltetor.sdk.interfaces.WelteTorAdControl;
import com.weltetor.sdk.interfaces.WelteTorSdkCallback;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BenefitsPagesTest {
    private final WelteTorSDKManager sdk = WelteTorSDKManager.getInstance();
    private StubServer server;

    @Before
    public void start() throws Exception {
        // Port 0 lets the stub pick a free port, and TEST_URL points the SDK's API at it.
        server = StubServer.start(0);
        BaseApi.TEST_URL = server.baseUrl();
        Answer<Boolean> init = new Answer<>();
        sdk.init(RuntimeEnvironment.getApplication(), new JSONObject().put("sdk_appid", "app6"), init);
        done(init);
        // Waits until the config is set, which the test does not take for granted from init's
        // answer alone.
        await(() -> XJSDK.sdkConfig != null);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void pagesLoadTheUrlsOfTheSdkConfig() throws Exception {
        // Logging in replaces the SDK config with one from the stub, which carries the home and
        // store URLs.
        login();
        String home = server.baseUrl() + "/h5/home";
        // home and mall_home both load the config's home URL.
        assertEquals(home, loaded(page(WelteTorViewType.HOME)));
        assertEquals(home, loaded(page(WelteTorViewType.MALL_HOME)));
        Answer<Fragment> store = new Answer<>();
        // No WelteTorViewType maps to store, so the test asks BenefitsUi for it directly through
        // the dispatcher.
        CallbackDispatcher.call(store, info -> BenefitsUi.getFragment("store", info));
        assertEquals(server.baseUrl() + "/h5/store", loaded(host(done(store).data)));

        sdk.logout(new Answer<>());
        // Logged out, with no home URL, getFragment answers SDK_GET_USER_INFO_FAIL rather than
        // fetching the config.
        SDKConfig.getInstance().setHomeUrl(null);
        Answer<Fragment> none = new Answer<>();
        sdk.getFragment(WelteTorViewType.HOME, none);
        assertEquals(SdkCoreEnum.SDK_GET_USER_INFO_FAIL.code, (int) done(none).code);

        login();
        // Logged in, a missing home URL makes getFragment fetch the config first, which restores
        // the URL.
        SDKConfig.getInstance().setHomeUrl(null);
        assertEquals(home, loaded(page(WelteTorViewType.HOME)));

        // With an empty home path from the stub, even the fetched config yields no page URL, so
        // the answer is the same error.
        server.sdk.homePath = "";
        SDKConfig.getInstance().setHomeUrl(null);
        Answer<Fragment> noHome = new Answer<>();
        sdk.getFragment(WelteTorViewType.HOME, noHome);
        assertEquals(SdkCoreEnum.SDK_GET_USER_INFO_FAIL.code, (int) done(noHome).code);
    }

    @Test
    public void everySwitchOfTheRegisteredPageReachesItsCallback() throws Exception {
        Fragment home = page(WelteTorViewType.HOME);
        Fragment mall = page(WelteTorViewType.MALL_HOME);
        List<String> names = new ArrayList<>();
        // Only home is registered; mall keeps no switch callback id.
        sdk.registerSwitchView(home, new WelteTorSdkCallback<String>() {
            @Override
            public void onSuccess(String data, Integer code, String message) {
                // The switch comes from a background thread, yet the callback runs on the main
                // thread.
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                names.add(data);
            }
        });
        // mall's switch finds a null id in its arguments, so the dispatcher drops it; only home's
        // video and invite arrive, in that order.
        fromPage(() -> bridge(mall).switchView("my"));
        fromPage(() -> bridge(home).switchView("video"));
        fromPage(() -> bridge(home).switchView("invite"));
        await(() -> names.size() == 2);
        assertEquals(List.of("video", "invite"), names);
    }

    @Test
    public void adAndUserRequestsReachTheListenerAndItsAnswersThePage() throws Exception {
        Fragment home = page(WelteTorViewType.HOME);
        List<Object> asked = new ArrayList<>();
        OnAdControlCallback[] ad = new OnAdControlCallback[1];
        Answer<Boolean> registered = new Answer<>();
        sdk.registerSdkListener(new WelteTorAdControl() {
            @Override
            public void onAdLoad(Integer adType, OnAdControlCallback callback) {
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                asked.add(adType);
                ad[0] = callback;
            }

            @Override
            public void onLogout() {
                asked.add("logout");
            }

            @Override
            public void updateUserInfo(OnUserInfoCallback callback) {
                WelteTorUserInfo user = new WelteTorUserInfo();
                user.setNickName("Ann");
                callback.onUserInfo(user);
            }
        }, registered);
        // Registration answers true through its own callback, apart from the listener.
        assertTrue(done(registered).data);

        XJBenefitsFragment.Bridge page = bridge(home);
        // The type 1000 reaches onAdLoad as the ad type.
        fromPage(() -> page.loadAd(1000));
        await(() -> ad[0] != null);
        // The app answers from another thread; answer posts the script to the main thread.
        fromPage(() -> ad[0].onAdReward("1231", "11.4"));
        // Arguments go through a JSON array, so the strings reach the page quoted:
        // onAdReward("1231","11.4").
        await(() -> evaluated(home, "onAdReward(\"1231\",\"11.4\")"));
        fromPage(() -> ad[0].onAdClose());
        await(() -> evaluated(home, "onAdClose()"));
        fromPage(page::getUserInfo);
        // The user reaches the page as its toJson object, with only the nickname that was set.
        await(() -> evaluated(home, "onUserInfo({\"nickname\":\"Ann\"})"));
        fromPage(page::logout);
        // The user-info request adds nothing to asked, so the list ends as 1000, logout, 2000, in
        // call order.
        fromPage(() -> page.loadAd(2000));
        await(() -> asked.size() == 3);
        assertEquals(List.of(1000, "logout", 2000), asked);
    }

    /**
     * Runs the full login: the stub issues an auth code for the answered challenge, setAuthCode
     * exchanges it, and the helper waits for a new config object.
     */
    private void login() throws Exception {
        // Keeps the current config so the wait can tell when the login has replaced it.
        Object config = XJSDK.sdkConfig;
        WelteTorUserInfo user = new WelteTorUserInfo();
        user.setThirdUserId("6");
        Answer<String> challenge = new Answer<>();
        sdk.login(user, challenge);
        Answer<String> auth = new Answer<>();
        sdk.setAuthCode(server.sdk.issueAuthCode(done(challenge).data), auth);
        assertTrue(done(auth).ok);
        await(() -> XJSDK.sdkConfig != config);
    }

    private Fragment page(WelteTorViewType type) throws Exception {
        Answer<Fragment> answer = new Answer<>();
        sdk.getFragment(type, answer);
        return host(done(answer).data);
    }

    private static Fragment host(Fragment page) {
        // Each page gets its own activity; commitNow creates its view at once, so the WebView
        // exists when the helper returns.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    private static String loaded(Fragment page) {
        return shadowOf((WebView) page.getView()).getLastLoadedUrl();
    }

    private static boolean evaluated(Fragment page, String script) {
        return script.equals(shadowOf((WebView) page.getView()).getLastEvaluatedJavascript());
    }

    private static XJBenefitsFragment.Bridge bridge(Fragment page) {
        // The bridge the fragment registered under WelteTor, called here as the page's JavaScript
        // would call it.
        return (XJBenefitsFragment.Bridge) shadowOf((WebView) page.getView()).getJavascriptInterface(XJBenefitsFragment.JS_NAME);
    }

    /** Runs a call on another thread, as the WebView runs the page's calls. */
    private static void fromPage(Runnable call) throws InterruptedException {
        // join waits only for the call itself, not for the work it posts to the main thread, so
        // the tests still await the result.
        Thread thread = new Thread(call);
        thread.start();
        thread.join();
    }
}
