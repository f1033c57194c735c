package com.weltetor.core.views;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONArray;

import java.util.Arrays;

/**
 * A request of an SDK page to the app (an ad, the user, a logout notice), with the way back to
 * that page.
 */
public class PageRequest {
    public enum Action { AD, USER_INFO, LOGOUT }

    public final Action action;
    /** The ad type the page asks for (AD). */
    public final int adType;
    private final WebView page;

    PageRequest(Action action, int adType, WebView page) {
        this.action = action;
        this.adType = adType;
        this.page = page;
    }

    /** Calls the page's function with the arguments as JSON values, on the main thread. */
    public void answer(String function, Object... args) {
        String list = new JSONArray(Arrays.asList(args)).toString();
        String script = function + "(" + list.substring(1, list.length() - 1) + ")";
        new Handler(Looper.getMainLooper()).post(() -> page.evaluateJavascript(script, null));
    }
}
