/*
 * Robolectric tests of how HomeActivity reacts to EventBus posts, how read time is tracked across
 * tabs, how the drama feed is set up and holds on ad pages, and how the startup update dialog
 * behaves. Each test runs against a StubServer from TestServer and steps the main looper by hand.
 * The SDK stubs and app classes keep their state in statics, so setUp and tearDown reset them
 * around every test, and clearBus drops subscribers left on the default bus. open must run before
 * a test touches home.
 */
package com.weltatra.ztdh.app.view;

import static app.util.ReadTimerManager.ReadType.*;
import static com.weltatra.ztdh.app.TestServer.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.djx.DJXPlayerFragment;
import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.weltatra.ztdh.app.R;
import com.weltatra.ztdh.app.TestServer;
import com.weltatra.ztdh.app.activity.CollectActivity;
import com.weltatra.ztdh.app.activity.HomeActivity;
import com.weltatra.ztdh.app.app.App;
import com.weltatra.ztdh.app.app.AppConfig;
import com.weltatra.ztdh.app.fragment.HomeFragment;
import com.weltatra.ztdh.app.fragment.csjdy.CSJDPVideoFragment;
import com.weltatra.ztdh.app.fragment.recommend.RecommendFragment;
import com.weltatra.ztdh.app.util.DialogManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.simple.eventbus.EventBus;

import java.time.Duration;
import java.util.List;
import java.util.Set;

import app.session.SdkBridge;
import app.util.ReadTimerManager;
import bus.MessageBus;
import events.DramaStateEvent;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeEventsTest {
    private final EventBus bus = EventBus.getDefault();
    private StubServer server;
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    /**
     * Runs both before and after each test: it empties the default EventBus's private subscribers
     * list through reflection, so an activity from another test can't react to this test's posts.
     */
    @Before
    @After
    public void clearBus() throws Exception {
        var subscribers = EventBus.class.getDeclaredField("subscribers");
        subscribers.setAccessible(true);
        ((List<?>) subscribers.get(bus)).clear();
    }

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // 70 is the served version for which update(0, 70) expects no dialog; newerVersionUpdates
        // raises it to 71 to get one.
        server.app.versionCode = 70;
        // Drops the shared timer so that getInstance builds a fresh one for this test.
        ReadTimerManager.instance = null;
        // Off by default; the two tests that need it switch it on only after initDramaSdk.
        AppConfig.welteTorSdkEnabled = false;
    }

    @After
    public void tearDown() {
        // Restores the statics that tests in this class change, since statics outlive a single
        // test.
        AppConfig.welteTorSdkEnabled = true;
        SdkBridge.setLoggedIn(false);
        DJXSdk.adInterval = 3;
        TTAdSdk.fill = true;
        Glide.tearDown();
        server.stop();
    }

    private void open() throws Exception {
        // setup drives the activity through create, start and resume; the wait then covers the
        // fragments array being set after that.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        idleUntil(() -> home.fragments != null);
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by millis and runs every task that falls due, which
        // lets a test cross delays such as the one traced in busEventsOpenPages.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void busEventsOpenPages() throws Exception {
        open();
        bus.post(3, "goto_collect");
        Intent collect = shadowOf(home).getNextStartedActivity();
        assertEquals(CollectActivity.class.getName(), collect.getComponent().getClassName());
        assertEquals(3, collect.getIntExtra("type", 0));

        home.mViewBinding.tab1.performClick();
        bus.post("novel", "watch_task");
        RecommendFragment recommend = home.recommendFragment;
        assertSame(recommend, home.currentFragment);
        assertTrue(recommend.shortVideo.isHidden());
        // A post while paused starts an activity; that intent is taken back and delivered through
        // newIntent on resume.
        controller.pause();
        bus.post("short_video", "watch_task");
        controller.resume().newIntent(shadowOf(home).getNextStartedActivity());
        // The switch to short video lands between 590 and 600 ms after resume: it hasn't happened
        // at 590 ms and has after 10 more.
        idle(590);
        assertTrue(recommend.shortVideo.isHidden());
        idle(10);
        assertTrue(recommend.novel.isHidden());

        SdkBridge.setLoggedIn(true);
        bus.post("fuli", "fuli_task");
        assertSame(home.fragments[2], home.currentFragment);
        Fragment[] tabs = home.fragments;
        // refresh_sdk_success should rebuild the tabs, so within 500 ms fragments holds a new
        // array.
        bus.post("ok", "refresh_sdk_success");
        idle(500);
        assertNotSame(tabs, home.fragments);
    }

    @Test
    public void pagesTimeReadingUntilTabChange() throws Exception {
        App.instance.initDramaSdk();
        idleUntil(DJXSdk::isStartSuccess);
        AppConfig.welteTorSdkEnabled = true;
        open();
        ReadTimerManager timer = ReadTimerManager.getInstance(home);
        // Each wait checks which read type is running: video on the first page, DY after tab2, and
        // only BOOK once the novel page is picked.
        idleUntil(() -> timer.startTimes.containsKey(READ_TYPE_VIDEO));
        home.mViewBinding.tab2.performClick();
        idleUntil(() -> timer.startTimes.containsKey(READ_TYPE_DY));
        home.recommendFragment.onNovelSelected();
        assertEquals(Set.of(READ_TYPE_BOOK), timer.startTimes.keySet());

        // Backdating the BOOK start by 5000 ms makes the stop on the tab change add at least 5000
        // ms to its total without waiting.
        timer.startTimes.put(READ_TYPE_BOOK, System.currentTimeMillis() - 5000);
        home.mViewBinding.tab1.performClick();
        // The tab change stops the timer at once; video starts again only later, hence the wait at
        // the end.
        assertTrue(timer.startTimes.isEmpty());
        assertTrue(timer.getTotalDuration(READ_TYPE_BOOK) >= 5000);
        idleUntil(() -> timer.startTimes.containsKey(READ_TYPE_VIDEO));
    }

    @Test
    public void feedPagesWaitForTheDramaSdkWidget() throws Exception {
        // Points the SDK at port 1 on the local host, where its start doesn't succeed.
        DJXSdk.baseUrl = "http://127.0.0.1:1";
        App.instance.initDramaSdk();
        idleUntil(() -> !DJXSdk.isStartSuccess());
        AppConfig.welteTorSdkEnabled = true;
        open();
        HomeFragment feed = home.homeFragment;
        idleUntil(() -> feed.binding != null);
        // a start report while the SDK's widgets are not ready: the setup retries
        MessageBus.getInstance().post(new DramaStateEvent(true));
        ShadowLooper.idleMainLooper();
        controller.pause().resume();
        idle(2000);
        // Even after the retry, a pause and resume and two seconds of idling, there is no adapter
        // while the SDK isn't started.
        assertNull(feed.binding.viewPager.getAdapter());

        DJXSdk.baseUrl = server.baseUrl();
        // Once the SDK starts against the test server, the retry sets up the adapter with no
        // further event.
        App.instance.initDramaSdk();
        idleUntil(() -> feed.binding.viewPager.getAdapter() != null);
    }

    private DialogFragment update(int forceFlag, int versionCode) throws Exception {
        server.app.forceFlag = forceFlag;
        server.app.versionCode = versionCode;
        DialogManager.getInstance().showStartupDialogs(home);
        // Polls by wall-clock time rather than looper time for up to 2000 ms, sleeping 5 ms and
        // draining the main looper each round; null means no dialog appeared.
        for (long end = System.currentTimeMillis() + 2000; dialog("update") == null
                && System.currentTimeMillis() < end; Thread.sleep(5)) {
            ShadowLooper.idleMainLooper();
        }
        return dialog("update");
    }

    private DialogFragment dialog(String tag) {
        return (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void click(Fragment dialog, int id) {
        dialog.requireView().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void newerVersionUpdates() throws Exception {
        open();
        assertNull(update(0, 70));
        // With forceFlag 0, both cancel and close dismiss the dialog.
        click(update(0, 71), R.id.btn_cancle);
        click(update(0, 71), R.id.iv_close);
        assertNull(dialog("update"));

        DialogFragment forced = update(1, 71);
        // forceFlag 1 hides the cancel button and leaves the browser download and the in-app
        // update.
        assertEquals(View.GONE, forced.requireView().findViewById(R.id.btn_cancel).getVisibility());
        click(forced, R.id.txtTxDownload);
        assertEquals(server.baseUrl() + "/app/download/ztdh.apk", shadowOf(home).getNextStartedActivity().getDataString());
        forced.requireView().findViewById(R.id.btn_ok).performClick();
        // The progress view is kept before the wait because the dialog removes itself when the
        // download ends; its last texts show the full size.
        View progress = dialog("update_progress").requireView();
        idleUntil(() -> dialog("update_progress") == null);
        assertEquals("100%", text(progress, R.id.txtProgressRate));
        assertEquals("1.5M/1.5M", text(progress, R.id.txtProgressInfo));
    }

    private static DJXPlayerFragment feed(FragmentActivity host) {
        CSJDPVideoFragment page = new CSJDPVideoFragment();
        // commitNow, so the page and its feed exist when this returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return (DJXPlayerFragment) page.feed.getFragment();
    }

    @Test
    public void feedHoldsOnAdPage() throws Exception {
        // With adInterval 1, this test treats pages 1 and 3 as ad pages; updateTime 0 lets the
        // wait below see the ad page's report.
        DJXSdk.adInterval = 1;
        ShortVideoAdDrawView.updateTime = 0;
        App.instance.initDramaSdk();
        idleUntil(DJXSdk::isStartSuccess);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DJXPlayerFragment feed = feed(host);
        DJXPlayerFragment other = feed(host);
        ReadTimerManager timer = ReadTimerManager.getInstance(host);
        timer.start(READ_TYPE_VIDEO);

        idleUntil(() -> feed.swipeTo(1));
        View page = feed.requireView();
        idleUntil(() -> ShortVideoAdDrawView.updateTime > 0);
        assertFalse(timer.startTimes.containsKey(READ_TYPE_VIDEO));
        // During the countdown the tip shows a wait of 5 to 8 seconds and swiping on is refused.
        assertTrue(text(page, R.id.tv_tips).matches("[5-8]秒后可继续上滑观看短剧"));
        assertFalse(feed.swipeTo(2));
        long reported = ShortVideoAdDrawView.updateTime;
        // A second feed's ad page fills its container without changing the reported updateTime.
        idleUntil(() -> other.swipeTo(1));
        idleUntil(() -> ((ViewGroup) other.requireView().findViewById(R.id.ad_container)).getChildCount() == 1);
        assertEquals(reported, ShortVideoAdDrawView.updateTime);
        // After 8000 ms the countdown is over: the tip changes, swiping on and back works, and the
        // revisited ad page still holds one ad view.
        idle(8000);
        assertEquals("上滑继续观看短剧", text(page, R.id.tv_tips));
        assertTrue(feed.swipeTo(2));
        assertTrue(feed.swipeTo(1));
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.ad_container)).getChildCount());

        TTAdSdk.fill = false;
        assertTrue(feed.swipeTo(3));
        // With no ad fill, the tip is set through queued tasks, so they run one at a time until it
        // appears; the hold on swiping still lasts until 8000 ms pass.
        while (text(page, R.id.tv_tips).isEmpty()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals("上滑继续观看短剧", text(page, R.id.tv_tips));
        assertFalse(feed.swipeTo(4));
        idle(8000);
        assertTrue(feed.swipeTo(4));
    }
}
