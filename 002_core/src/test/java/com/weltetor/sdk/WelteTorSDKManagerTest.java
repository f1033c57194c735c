package com.weltetor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.os.Looper;

import com.flashgame.xswsdk.XSWManager;
import com.weltetor.core.XJSDK;
import com.weltetor.core.common.bean.SDKConfig;
import com.weltetor.core.common.enums.SdkCoreEnum;
import com.weltetor.core.common.http.api.BaseApi;
import com.weltetor.core.common.utils.SdkSPUtils;
import com.weltetor.core.sdk.Sdk;
import com.weltetor.sdk.bean.WelteTorEventRecord;
import com.weltetor.sdk.bean.WelteTorUserInfo;
import com.weltetor.sdk.interfaces.WelteTorSdkCallback;
import com.xianwan.sdklibrary.helper.XWAdSdk;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WelteTorSDKManagerTest {
    private final WelteTorSDKManager sdk = WelteTorSDKManager.getInstance();
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        BaseApi.TEST_URL = server.baseUrl();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void initKeepsIdsAndConfigForTheNextInit() throws Exception {
        assertTrue(init(new JSONObject().put("sdk_appid", "app1").put("oaid", "o1")).data);
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("weltetor_sdk", 0);
        assertEquals("app1", prefs.getString("app_id", null));
        assertEquals("o1", prefs.getString("oaid", null));
        assertEquals("o1", prefs.getString("msaid", null));
        await(() -> XJSDK.sdkConfig != null);
        assertEquals(server.baseUrl() + "/h5/home", SDKConfig.getInstance().getHomeUrl());
        assertEquals(server.baseUrl() + "/h5/store", SDKConfig.getInstance().getStoreUrl());

        init(new JSONObject().put("sdk_appid", "app1"));
        assertEquals("xianwan-app1", XWAdSdk.appId);
        assertEquals(32, XWAdSdk.appSecret.length());
        assertEquals("shanyou-app1", XSWManager.config.channelId);

        Answer<Boolean> noAppId = init(new JSONObject().put("oaid", "o1"));
        assertFalse(noAppId.ok);
        assertEquals(SdkCoreEnum.SDK_INIT_FAIL.code, (int) noAppId.code);
    }

    @Test
    public void authCodeOfTheLoginChallengeLogsIn() throws Exception {
        init(new JSONObject().put("sdk_appid", "app2"));
        Answer<String> early = setAuthCode("any");
        assertEquals(SdkCoreEnum.SDK_INIT_FAIL_NOT_VERIFIER.code, (int) early.code);

        String challenge = login("2");
        Answer<String> other = setAuthCode(server.sdk.issueAuthCode("another challenge"));
        assertFalse(other.ok);
        assertTrue(other.message, other.message.contains("403"));
        assertFalse(SDKConfig.getInstance().isLogin());

        String code = server.sdk.issueAuthCode(challenge);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        System.setOut(new PrintStream(out, true));
        Answer<String> auth;
        try {
            auth = setAuthCode(code);
        } finally {
            System.setOut(stdout);
        }
        assertTrue(auth.ok);
        String token = SdkSPUtils.getSdkAppToken();
        StringBuilder log = new StringBuilder(out.toString());
        ShadowLog.getLogs().forEach(item -> log.append(item.msg));
        assertFalse(log.toString().contains(code) || log.toString().contains(token));
        assertEquals("10001", auth.data);
        assertTrue(SDKConfig.getInstance().isLogin());
    }

    @Test
    public void watchReportIsAcceptedOrQueuedAndReplayedOnInit() throws Exception {
        String uid = loginAs("app3", "3");
        JSONObject noData = new JSONObject().put("eventType", "short_drama");
        Answer<Boolean> bad = new Answer<>();
        CallbackDispatcher.call(bad, info -> Sdk.getInstance().reportEvent(noData, info));
        assertEquals(SdkCoreEnum.SDK_FAIL.code, (int) done(bad).code);
        server.sdk.refuseReports.set(1);
        assertTrue(done(report(65000)).ok);
        assertEquals(65000L, (long) server.sdk.watched.get(uid));

        int port = server.http.getAddress().getPort();
        server.stop();
        assertFalse(done(report(30000)).ok);
        server = StubServer.start(port);
        init(new JSONObject().put("sdk_appid", "app3"));
        await(() -> server.sdk.watched.containsKey(uid));
        Thread.sleep(300);
        assertEquals(30000L, (long) server.sdk.watched.get(uid));
    }

    @Test
    public void adDataReachesReportPoints() throws Exception {
        String uid = loginAs("app4", "4");
        Answer<Boolean> ad = new Answer<>();
        sdk.submitAdData("4000", 2000, "短剧-滑滑流", ad);
        assertTrue(done(ad).ok);
        assertEquals(4000L, (long) server.sdk.points.get(uid));
    }

    @Test
    public void afterLogoutNothingIsReported() throws Exception {
        loginAs("app5", "5");
        Answer<Boolean> out = new Answer<>();
        sdk.logout(out);
        assertTrue(done(out).data);
        assertFalse(SDKConfig.getInstance().isLogin());

        Answer<Boolean> watch = report(5000);
        Answer<Boolean> ad = new Answer<>();
        sdk.submitAdData("12", 5000, "开屏广告", ad);
        assertEquals(SdkCoreEnum.SDK_NOT_LOGIN.code, (int) done(ad).code);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertFalse(watch.done);
        assertTrue(server.sdk.watched.isEmpty() && server.sdk.points.isEmpty());
    }

    /** One answer, and whether it came on the main thread. */
    static class Answer<T> extends WelteTorSdkCallback<T> {
        boolean done, ok, onMain;
        T data;
        Integer code;
        String message;

        @Override
        public void onSuccess(T data, Integer code, String message) {
            this.data = data;
            ok = true;
            onError(code, message);
        }

        @Override
        public void onError(Integer code, String message) {
            this.code = code;
            this.message = message;
            onMain = Looper.myLooper() == Looper.getMainLooper();
            done = true;
        }
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    static <T> Answer<T> done(Answer<T> answer) throws InterruptedException {
        await(() -> answer.done);
        assertTrue(answer.onMain);
        return answer;
    }

    private Answer<Boolean> init(JSONObject options) throws InterruptedException {
        Answer<Boolean> answer = new Answer<>();
        sdk.init(RuntimeEnvironment.getApplication(), options, answer);
        return done(answer);
    }

    private String login(String userId) throws InterruptedException {
        WelteTorUserInfo user = new WelteTorUserInfo();
        user.setThirdUserId(userId);
        user.setNickName("user " + userId);
        Answer<String> answer = new Answer<>();
        sdk.login(user, answer);
        return done(answer).data;
    }

    private Answer<String> setAuthCode(String code) throws InterruptedException {
        Answer<String> answer = new Answer<>();
        sdk.setAuthCode(code, answer);
        return done(answer);
    }

    private String loginAs(String appId, String userId) throws Exception {
        init(new JSONObject().put("sdk_appid", appId));
        return setAuthCode(server.sdk.issueAuthCode(login(userId))).data;
    }

    private Answer<Boolean> report(long millis) {
        Answer<Boolean> answer = new Answer<>();
        new WelteTorEventRecord.Builder().setEventType("short_drama").setProperties("duration", millis)
                .build().reportEvent(answer);
        return answer;
    }
}
