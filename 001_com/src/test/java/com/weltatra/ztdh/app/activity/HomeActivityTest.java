/*
 * Drives HomeActivity against a StubServer under Robolectric: the tab switches, the guest prompts
 * that lead to login, the two-press back exit, the switch config from the server, and, with the
 * drama SDK started, the feed's first item and its overlay. Tests set static flags and server
 * fields before building the activity; tearDown restores the SDK flag and tears Glide down so
 * image loads do not reach later tests.
 */
package com.weltatra.ztdh.app.activity;

import static com.weltatra.ztdh.app.TestServer.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.djx.DJXSdk;
import com.weltatra.ztdh.app.TestServer;
import com.weltatra.ztdh.app.activity.login.LoginCenterActivity;
import com.weltatra.ztdh.app.activity.search.SearchActivity;
import com.weltatra.ztdh.app.app.App;
import com.weltatra.ztdh.app.app.AppConfig;
import com.weltatra.ztdh.app.fragment.csjdy.CSJDPVideoFragment;
import com.weltatra.ztdh.app.fragment.recommend.RecommendFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        AppConfig.welteTorSdkEnabled = true;
        Glide.tearDown();
        server.stop();
    }

    private void opens(Class<?> screen) {
        assertEquals(screen.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tabsBackAndTheSwitchConfig() throws Exception {
        // With the SDK flag off and welfare off on the server, home is expected to show
        // RecommendFragment once the fragments exist and flFl is gone.
        AppConfig.welteTorSdkEnabled = false;
        server.app.welfareEnabled = false;
        server.app.welfareImg = server.baseUrl() + "/app/image/welfare.png";
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        var tabs = home.mViewBinding;
        idleUntil(() -> home.fragments != null && tabs.flFl.getVisibility() == View.GONE);
        assertTrue(home.currentFragment instanceof RecommendFragment);
        tabs.tab1.performClick();
        assertTrue(home.currentFragment instanceof CSJDPVideoFragment);

        // A guest tapping tab3 or the centre button gets a toast and the login screen.
        tabs.tab3.performClick();
        assertEquals("当前为游客,请先登录", ShadowToast.getTextOfLatestToast());
        opens(LoginCenterActivity.class);
        // The first back press only warns; the second finishes the activity.
        home.getOnBackPressedDispatcher().onBackPressed();
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(home.isFinishing());
        tabs.ivCenter.performClick();
        opens(LoginCenterActivity.class);

        // A created-from resource id of -1 shows the centre image was replaced by one not made
        // from a resource, such as the welfareImg given the server above; the next wait expects
        // the server's short drama id S1 in the default preferences.
        idleUntil(() -> shadowOf(tabs.ivCenter.getDrawable()).getCreatedFromResId() == -1);
        idleUntil(() -> "S1".equals(PreferenceManager.getDefaultSharedPreferences(app).getString("short_drama_id", null)));
    }

    @Test
    public void theFeedPlaysWithItsOverlay() throws Exception {
        App.instance.initDramaSdk();
        idleUntil(DJXSdk::isStartSuccess);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idleUntil(() -> home.homeFragment != null && home.homeFragment.binding != null
                && "归乡的春天".equals(home.homeFragment.binding.tvTitle.getText().toString()));
        var feed = home.homeFragment.binding;
        assertEquals("3集", feed.totleNum.getText().toString());
        assertEquals("都市", feed.type.getText().toString());
        assertEquals("第1集 | 离家十年的她回到小镇，接手父亲的面馆。", feed.tvDesc.getText().toString());

        // The indicator's first child holds the title row as its second child; tapping the second
        // title moves the pager to page 1 and hides playGroup.
        ViewGroup titles = (ViewGroup) ((ViewGroup) feed.magicIndicator.getChildAt(0)).getChildAt(1);
        titles.getChildAt(1).performClick();
        assertEquals(1, feed.viewPager.getCurrentItem());
        assertEquals(View.GONE, feed.playGroup.getVisibility());

        feed.ivSearch.performClick();
        opens(SearchActivity.class);
    }
}
