package com.weltatra.ztdh.app;

import com.bytedance.sdk.djx.DJXSdk;
import com.library.net.http.ApiFactory;
import com.weltatra.ztdh.app.base.UserManager;
import com.weltetor.core.common.http.api.BaseApi;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Shared by the app's tests: starts the stand-in server in-process, points the app's settings at
 * it (with no session and a fresh UserManager), and runs the main looper until a condition holds.
 */
public final class TestServer {

    public static StubServer start() throws IOException {
        StubServer server = StubServer.start(0);
        ApiFactory.BASE_URL = server.baseUrl();
        BaseApi.TEST_URL = server.baseUrl();
        DJXSdk.baseUrl = server.baseUrl();
        ApiFactory.apiHeaderToken = null;
        UserManager.instance = null;
        return server;
    }

    /** Idles the main looper against the real clock until condition holds (10 s at most). */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met within 10 s");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
    }
}
