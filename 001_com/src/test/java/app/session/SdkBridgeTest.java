/*
 * Drives SdkBridge against a StubServer under Robolectric: its login for a guest, a member and an
 * off flag, its login state, and its reports of watch time, ad ecpm and ad data. Each step waits
 * with idleUntil, which runs the main looper until the server or the record callback shows the
 * result.
 */
package app.session;

import static com.weltatra.ztdh.app.TestServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.library.net.bean.UserInfoBean;
import com.library.net.http.ApiFactory;
import com.weltatra.ztdh.app.TestServer;
import com.weltatra.ztdh.app.app.App;
import com.weltatra.ztdh.app.app.AppConfig;
import com.weltatra.ztdh.app.base.UserManager;
import com.weltetor.core.common.bean.SDKConfig;
import com.weltetor.sdk.interfaces.WelteTorSdkCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SdkBridgeTest {
    private StubServer server;
    /** What next was told: the code of an onSuccess, the message of an onError. */
    private final List<Object> next = new ArrayList<>();
    private final WelteTorSdkCallback<String> record = new WelteTorSdkCallback<String>() {
        @Override
        public void onSuccess(String data, Integer code, String message) {
            next.add(code);
        }

        @Override
        public void onError(Integer code, String message) {
            next.add(message);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // Static state outlives each test, so it is reset here: logged out, and a total of -1,
        // which the second test shows leaves reportDuration's total untouched.
        SdkBridge.setLoggedIn(false);
        SdkBridge.totalReportedMillis = -1L;
        App.instance.initSdk();
    }

    @After
    public void tearDown() {
        AppConfig.welteTorSdkEnabled = true;
        TTAdSdk.ecpm = "300";
        server.stop();
    }

    /**
     * Logs a phone number in on the server, saves the token and refreshes, then returns the user
     * info once UserManager has loaded it.
     */
    private UserInfoBean member() throws InterruptedException {
        UserManager users = UserManager.getInstance();
        users.saveToken(server.app.login("13800001234"));
        users.refreshData();
        idleUntil(() -> users.getUserInfo() != null);
        return users.getUserInfo();
    }

    private long watched() {
        return server.sdk.watched.values().stream().mapToLong(Long::longValue).sum();
    }

    @Test
    public void aMemberLogsInToTheSdkAGuestOrAnOffFlagGoesOnAtOnce() throws Exception {
        // A blank UserInfoBean, and a member while the flag is off, each get onSuccess with code 0
        // at once, with no SDK login made.
        SdkBridge.loginWelteTor(new UserInfoBean(), record);
        UserInfoBean member = member();
        AppConfig.welteTorSdkEnabled = false;
        SdkBridge.loginWelteTor(member, record);
        assertEquals(List.of(0, 0), next);
        assertFalse(SdkBridge.isLoggedIn());

        AppConfig.welteTorSdkEnabled = true;
        next.clear();
        ApiFactory.BASE_URL = "http://127.0.0.1:1";
        // With the base URL at port 1 of this host, the test expects onError, a message rather
        // than a code, and no login.
        SdkBridge.loginWelteTor(member, record);
        idleUntil(() -> !next.isEmpty());
        assertFalse(next.get(0) instanceof Integer);
        assertFalse(SdkBridge.isLoggedIn());

        next.clear();
        ApiFactory.BASE_URL = server.baseUrl();
        SdkBridge.loginWelteTor(member, record);
        idleUntil(() -> !next.isEmpty());
        assertEquals(List.of(0), next);
        assertTrue(SdkBridge.isLoggedIn());
        assertTrue(SDKConfig.getInstance().isLogin());
        SdkBridge.reportDuration("short_drama", 5000);
        idleUntil(() -> watched() == 5000);

        SdkBridge.logoutWelteTor();
        assertFalse(SdkBridge.isLoggedIn());
        idleUntil(() -> !SDKConfig.getInstance().isLogin());
    }

    private static MediationBaseManager showing(String ecpm) {
        TTAdSdk.ecpm = ecpm;
        return new MediationBaseManager(() -> {
        });
    }

    @Test
    public void reportsKeepTheTotalAndSendTheWholeEcpm() throws Exception {
        SdkBridge.loginWelteTor(member(), record);
        idleUntil(() -> !next.isEmpty());

        // Starting from 0, reports of 1999 and 2500 ms leave the total at 2500, the later value
        // and not the sum 4499.
        SdkBridge.totalReportedMillis = 0;
        SdkBridge.reportDuration("short_video", 1999);
        SdkBridge.reportDuration("short_video", 2500);
        assertEquals(2500, SdkBridge.totalReportedMillis);
        SdkBridge.totalReportedMillis = -1;
        SdkBridge.reportDuration("novel", 3000);
        assertEquals(-1, SdkBridge.totalReportedMillis);
        // The server's entries must add up to 5500, which is 2500 + 3000 and not the sum of all
        // three reports.
        idleUntil(() -> watched() == 5500);

        // A fraction, zero, a leading dot, text, null and a null manager must each pass without
        // throwing; with the ad-data report the server's points must total 42.
        for (String ecpm : new String[]{"12.9", "0", ".5", "abc", null}) {
            SdkBridge.reportEcpm(showing(ecpm), 0f, 1, "{}");
        }
        SdkBridge.reportEcpm(null, 0f, 1, "{}");
        SdkBridge.reportAdData(30, 2, "{}");
        idleUntil(() -> server.sdk.points.values().stream().mapToLong(Long::longValue).sum() == 42);

        // 90061000 ms is 25 h 1 min 1 s, shown as 25:01:01, so hours do not wrap at 24; a negative
        // value gives all zeros.
        assertEquals("25:01:01", SdkBridge.formatDuration(90061000));
        assertEquals("00:00:00", SdkBridge.formatDuration(-5));
    }
}
