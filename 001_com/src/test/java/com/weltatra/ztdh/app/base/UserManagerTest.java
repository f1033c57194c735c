/*
 * Checks that UserManager loads the user, switch, task and ad configs from the stub backend and
 * keeps them with the token for a new instance. It also checks that SessionManager follows the
 * stored user. record() turns each callback into an entry in results, so tests count entries with
 * idleUntil to know when the background loads have answered. Kept answers go under their own key,
 * so a call that first delivers a kept value and then a fresh one adds two entries.
 */
package com.weltatra.ztdh.app.base;

import static com.weltatra.ztdh.app.TestServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import com.library.net.bean.SwitchConfig;
import com.library.net.bean.TaskConfigBean;
import com.library.net.bean.TaskIdsBack;
import com.library.net.bean.UserInfoBean;
import com.library.net.http.ApiFactory;
import com.weltatra.ztdh.app.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import adconfig.AdConfig;
import adconfig.AdStatus;
import app.session.SessionManager;
import prefs.SettingStore;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {
    private StubServer server;
    private final Map<String, Object> results = new HashMap<>();
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Keeps each answer under name, a kept value under name + " kept". */
    private <T> UserManager.DataCallback<T> record(String name) {
        return new UserManager.DataCallback<T>() {
            @Override
            public void onResult(boolean isCache, T data) {
                // Different keys for kept and fresh answers, so both survive for comparison.
                results.put(isCache ? name + " kept" : name, data);
            }

            @Override
            public void onError(Exception e) {
                // Errors go under the plain name, so a failing call still counts as one answer.
                results.put(name, e);
            }
        };
    }

    @Test
    public void configsComeFromTheBackendAndAreKeptWithTheToken() throws Exception {
        UserManager users = UserManager.getInstance();
        // With no token yet, loading the user fails with an exception.
        users.loadUserInfo(record("none"), true);
        idleUntil(() -> results.size() == 1);
        assertTrue("no session yet", results.get("none") instanceof Exception);

        // Five loads with a visitor token; with the earlier error entry the map reaches six.
        users.saveToken(ApiFactory.getApi().getVisitorInfo().blockingFirst().getData().token);
        users.loadUserInfo(record("user"), true);
        users.loadSwitchConfig(record("switch"), true);
        users.getTaskIds(record("ids"), true);
        users.getTaskConfig(record("task"), true);
        users.getAdConfig(record("ad"), true);
        idleUntil(() -> results.size() == 6);
        UserInfoBean guest = (UserInfoBean) results.get("user");
        assertEquals(0, guest.userType);
        assertEquals("splash_001", AdConfig.getAdCodeId(AdConfig.KEY_PLATFORM, AdConfig.KEY_CODE, (TaskIdsBack) results.get("ids")));
        assertEquals(3, ((TaskConfigBean) results.get("task")).watchMinutes);
        assertEquals(2, ((TaskIdsBack) results.get("ad")).adTypeConfigList.size());
        // The switch load stored ad status "1" under the ad key kept in default preferences.
        assertEquals("1", AdStatus.getStatus(app, AdStatus.STATUS_KEY, AdStatus.STATUS_DEFAULT,
                SettingStore.getAdKey(PreferenceManager.getDefaultSharedPreferences(app))));

        // A new run starts from what was kept: the values at once, then the fresh ones, with the
        // kept token.
        ApiFactory.apiHeaderToken = null;
        // With the header token cleared too, later requests succeed only if the new instance
        // restores the token from storage.
        UserManager.instance = null;
        UserManager again = UserManager.getInstance();
        assertEquals(guest.id, again.getUserInfo().id);
        assertEquals(3, again.getTaskConfig(null, false).watchMinutes);
        assertEquals(3, again.getTaskIds(null, false).adTypeConfigList.size());
        results.clear();
        // The server now answers "0", so the kept switch still reads "1" and the fresh one "0";
        // the user load adds one entry, three in all.
        server.app.adStatus = "0";
        again.loadSwitchConfig(record("switch"), true);
        again.loadUserInfo(record("user"), false);
        idleUntil(() -> results.size() == 3);
        assertEquals("1", ((SwitchConfig) results.get("switch kept")).adStatus);
        assertEquals("0", ((SwitchConfig) results.get("switch")).adStatus);
        assertEquals(guest.id, ((UserInfoBean) results.get("user")).id);
    }

    @Test
    public void sessionFollowsTheStoredUidAndTheUser() throws Exception {
        SessionManager session = SessionManager.getInstance();
        // Nothing stored yet: the uid is empty and the user is not paid.
        assertEquals("", session.getUid(app));
        assertFalse(session.isPaidUser());

        UserManager users = UserManager.getInstance();
        users.saveToken(ApiFactory.getApi().getVisitorInfo().blockingFirst().getData().token);
        users.loadUserInfo(record("user"), false);
        idleUntil(() -> results.size() == 1);
        assertFalse("a guest", session.isPaidUser());

        // A member login makes userType 1 after the refresh; the session then reports a paid user,
        // its uid is the user id as text, and the live data holds the same user.
        users.saveToken(server.app.login("13800001234"));
        users.refreshData();
        idleUntil(() -> users.getUserInfo().userType == 1);
        assertTrue(session.isPaidUser());
        assertEquals(users.getUserInfo().id + "", session.getUid(app));
        assertEquals(users.getUserInfo(), users.getUserInfoLiveData().getValue());
    }
}
