/*
 * Drives ReadTimerManager's video timer under Robolectric against a StubServer: the day's total it
 * keeps, the time it reports to SdkBridge when the main looper advances a minute, the login popup
 * a guest gets once, and the reset on a new day. setUp clears the singleton and the reported total
 * so each test starts fresh.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;

import com.lxj.xpopup.impl.ConfirmPopupView;
import com.weltatra.ztdh.app.TestServer;
import com.weltatra.ztdh.app.activity.login.LoginCenterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.session.SdkBridge;
import app.util.ReadTimerManager.ReadType;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ReadTimerManagerTest {
    private static final ReadType VIDEO = ReadType.READ_TYPE_VIDEO;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        ReadTimerManager.instance = null;
        SdkBridge.totalReportedMillis = -1L;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Backdates the timer's start by millis, then advances the main looper clock 60 s so the
     * timer's scheduled work runs and sees that much elapsed time.
     */
    private void minuteTickAfter(ReadTimerManager timer, long millis) {
        timer.startTimes.put(VIDEO, System.currentTimeMillis() - millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
    }

    @Test
    public void keepsTodaysTotalReportsEachMinuteAndAsksAGuestToLogInOnce() {
        Activity activity = Robolectric.buildActivity(LoginCenterActivity.class).setup().get();
        ReadTimerManager timer = ReadTimerManager.getInstance(RuntimeEnvironment.getApplication());
        timer.resetIfNewDay();
        timer.saveDuration(VIDEO, 60_000);
        timer.start(VIDEO);
        assertEquals(60_000L, (long) timer.totals.get(VIDEO));

        // With 60 000 ms saved and a start backdated 185 000 ms, the total is about 245 000 and
        // SdkBridge gets about 185 000, the time since start only; the upper bounds allow for the
        // milliseconds the test itself takes.
        minuteTickAfter(timer, 185_000);
        long total = timer.getTotalDuration(VIDEO);
        assertTrue(total >= 245_000 && total < 246_000);
        assertTrue(SdkBridge.totalReportedMillis >= 185_000 && SdkBridge.totalReportedMillis < 186_000);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        minuteTickAfter(timer, 60_000);
        // A second tick still leaves one shown dialog, so the guest popup appears once.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        ConfirmPopupView confirm = (ConfirmPopupView) ((ViewGroup) popup.findViewById(android.R.id.content)).getChildAt(0);
        confirm.tv_confirm.performClick();
        assertEquals(LoginCenterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        timer.stop(VIDEO);
        assertTrue(timer.getTotalDuration(VIDEO) >= total + 60_000);
        assertEquals(-1L, SdkBridge.totalReportedMillis);
        // An old last_clear_date makes the next start count as a new day, which drops the total to
        // 0.
        timer.prefs.edit().putString("last_clear_date", "2000-01-01").apply();
        timer.start(VIDEO);
        assertEquals(0L, (long) timer.totals.get(VIDEO));
    }
}
