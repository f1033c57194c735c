/*
 * Drives the home screen's drama feed against the stub server and the drama SDK's player fragment.
 * It covers the requests made per play, the praise and collect toggles, sharing, opening the
 * player, saving watch time, and the overlay. setUp puts a visitor token fetched over HTTP into
 * the API header and waits until the drama SDK reports a successful start. open() waits until the
 * home fragment's binding shows the first drama's filing number, then takes the player as that
 * fragment's first child fragment. watch() seeks and runs the main looper for one second, which is
 * how play time moves forward here.
 */
package com.weltatra.ztdh.app.fragment;

import static com.weltatra.ztdh.app.TestServer.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.djx.DJXPlayerFragment;
import com.bytedance.sdk.djx.DJXSdk;
import com.google.gson.JsonParser;
import com.library.net.http.ApiFactory;
import com.weltatra.ztdh.app.R;
import com.weltatra.ztdh.app.TestServer;
import com.weltatra.ztdh.app.activity.HomeActivity;
import com.weltatra.ztdh.app.activity.PlayerActivity;
import com.weltatra.ztdh.app.app.App;
import com.weltatra.ztdh.app.app.AppConfig;
import com.weltatra.ztdh.app.database.VideoRecord;
import com.weltatra.ztdh.app.databinding.FragmentNewHomeBinding;
import com.weltatra.ztdh.app.view.ShareDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import app.util.QrCodeUtils;
import stubserver.StubServer;

/** The drama feed's actions as home shows them. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private StubServer server;
    private HomeActivity home;
    private FragmentNewHomeBinding b;
    /**
     * The first child fragment of home's fragment, moved with seekTo and swipeTo.
     */
    private DJXPlayerFragment player;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // a visitor: a member's SDK login rebuilds home's pages
        ApiFactory.apiHeaderToken = JsonParser.parseReader(new InputStreamReader(new URL(server.baseUrl()
                + "/app/user/visitor").openStream())).getAsJsonObject().getAsJsonObject("data").get("token").getAsString();
        App.instance.initDramaSdk();
        idleUntil(DJXSdk::isStartSuccess);
    }

    @After
    public void tearDown() {
        Glide.tearDown();
        server.stop();
    }

    private void open() throws Exception {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waiting for the filing text ensures the first drama's detail has been applied to the
        // binding, not only that the binding exists.
        idleUntil(() -> home.homeFragment != null && (b = home.homeFragment.binding) != null
                && "网剧备案号：1001".equals(text(b.beian)));
        player = (DJXPlayerFragment) home.homeFragment.getChildFragmentManager().getFragments().get(0);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static int icon(ImageView view) {
        // Compares icons by the resource id their drawable was created from.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static void run(int s) {
        // Runs main looper tasks due within the next s seconds of its clock.
        ShadowLooper.idleMainLooper(s, TimeUnit.SECONDS);
    }

    private void watch(long ms) {
        player.seekTo(ms);
        run(1);
    }

    @Test
    public void aPlayAsksForItsDetailFilingsAndCounts() throws Exception {
        // Movie 1001 gets one praiser and one collector, so both counts read 1, yet the praise
        // icon stays at its default.
        var movie = server.app.movies.get(1001);
        movie.praisers.add(1L);
        movie.collectors.add(1L);
        // With 1003 gone from the server, paging straight to the third drama asks its detail twice
        // and then the filing for 0, and the filing text is cleared; the skipped second drama's
        // filing is never asked.
        server.app.movies.remove(1003);
        open();
        idleUntil(() -> "1".equals(text(b.tvZanCount)) && "1".equals(text(b.tvCollectCount)));
        assertEquals(R.drawable.icon_home_zan_default, icon(b.ivZan));

        player.swipeTo(1);
        player.swipeTo(2);
        var asked = server.app.movieRequests;
        idleUntil(() -> asked.contains("/app/movie/desc 0"));
        assertEquals("", text(b.beian));
        assertEquals(2, Collections.frequency(asked, "/app/movie/detail 1003"));
        assertFalse(asked.contains("/app/movie/desc 1002"));
    }

    @Test
    public void praiseAndCollectFlipAndRecountUnlessRefused() throws Exception {
        open();
        b.rlZan.performClick();
        // one click at a time, so that no count asked for earlier answers after the next click
        idleUntil(() -> "1".equals(text(b.tvZanCount)));
        b.rlCollect.performClick();
        idleUntil(() -> "1".equals(text(b.tvZanCount)) && "1".equals(text(b.tvCollectCount)));
        assertEquals(R.drawable.icon_home_zan, icon(b.ivZan));
        assertEquals(R.drawable.icon_video_collected, icon(b.ivCollect));
        run(1);
        b.rlZan.performClick();
        // Praising again undoes it: the count drops to 0 with the cancel toast and the default
        // icon.
        idleUntil(() -> "0".equals(text(b.tvZanCount)) && "取消点赞".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.icon_home_zan_default, icon(b.ivZan));

        // With a wrong secret the server answers with the signature error toast, and neither the
        // icon nor the server's collector list changes.
        server.app.apiSecret = "not-the-secret!!";
        b.rlCollect.performClick();
        idleUntil(() -> "签名错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.icon_video_collected, icon(b.ivCollect));
        assertEquals(1, server.app.movies.get(1001).collectors.size());
        // The real secret is back, so the next tap uncollects and the count drops to 0.
        server.app.apiSecret = AppConfig.apiSecret;
        run(1);
        b.rlCollect.performClick();
        idleUntil(() -> "0".equals(text(b.tvCollectCount)) && icon(b.ivCollect) == R.drawable.icon_video_uncollect);
    }

    @Test
    public void shareShowsThePosterWithTheLinksQrCode() throws Exception {
        open();
        b.rlForward.performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        var share = ShadowDialog.getLatestDialog();
        assertEquals("归乡的春天", text(share.findViewById(R.id.tv_share_title)));
        idleUntil(() -> ((ImageView) share.findViewById(R.id.iv_poster)).getDrawable() != null);

        // The link is the server's /share URL; the QR bitmap must equal one made by QrCodeUtils at
        // size 300 for it, and copying puts the same link on the clipboard.
        var link = server.baseUrl() + "/share";
        var qr = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.iv_qr)).getDrawable()).getBitmap();
        assertTrue(qr.sameAs(QrCodeUtils.createQrCode(link, 300)));
        share.findViewById(R.id.btn_copy_link).performClick();
        var clip = home.getSystemService(ClipboardManager.class).getPrimaryClip();
        assertEquals(link, clip.getItemAt(0).getText().toString());
    }

    private void playerShows(String title) throws Exception {
        // The intent the title tap started, taken from the application's shadow.
        var intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        var screen = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        idleUntil(() -> title.equals(text(screen.findViewById(R.id.page_title))));
    }

    @Test
    public void theTitleOpensThePlayerThereTheEndTheNextEpisode() throws Exception {
        open();
        // Seeking to 4000 ms and then running one second gives 5000 ms, shown as "00:05" on the
        // first episode; seeking to 61 000 ms leads to the second episode at "00:00".
        watch(4000);
        b.tvTitle.performClick();
        playerShows("归乡的春天 第1集 00:05");
        watch(61_000);
        playerShows("归乡的春天 第2集 00:00");
    }

    private static long[] watched() {
        // Saved durations for video 100101 only.
        return LitePal.findAll(VideoRecord.class).stream()
                .filter(r -> r.getVideoId() == 100101).mapToLong(VideoRecord::getDuration).toArray();
    }

    @Test
    public void pagingOnSavesTheTimeWatched() throws Exception {
        open();
        // 2000 ms plus one second of play gives 3000 saved on paging; back on the page, 4000 plus
        // one second gives 5000, replacing the value, so one record remains.
        watch(2000);
        player.swipeTo(1);
        assertArrayEquals(new long[]{3000}, watched());
        player.swipeTo(0);
        watch(4000);
        player.swipeTo(1);
        assertArrayEquals(new long[]{5000}, watched());
    }

    @Test
    public void theOverlayHidesAfterPlayOrTouchShowsOnPauseAndEnd() throws Exception {
        open();
        // Four seconds after opening the overlay is hidden; a tap on the player shows it, a touch
        // anywhere and four more seconds hide it, and paging shows it again.
        run(4);
        assertEquals(View.INVISIBLE, b.playGroup.getVisibility());
        ((ViewGroup) player.getView()).getChildAt(0).performClick();
        assertEquals(View.VISIBLE, b.playGroup.getVisibility());
        home.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        run(4);
        assertEquals(View.INVISIBLE, b.playGroup.getVisibility());
        player.swipeTo(1);
        assertEquals(View.VISIBLE, b.playGroup.getVisibility());
    }
}
