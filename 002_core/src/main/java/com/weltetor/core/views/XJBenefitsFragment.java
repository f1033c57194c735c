package com.weltetor.core.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.weltetor.core.common.bean.SDKConfig;
import com.weltetor.core.common.enums.SdkCoreEnum;
import com.weltetor.core.common.utils.ReflectionUtils;
import com.weltetor.core.sdk.PageHost;

import org.json.JSONArray;

import java.util.Arrays;

/**
 * 福利页: the SDK's web page, the SDK config's home URL for "home" and "mall_home", its store URL
 * for "store". The page reaches the app through the JavaScript interface {@value #JS_NAME}:
 * <ul>
 * <li>{@code WelteTor.switchView(name)}: asks the app to show its page name (shortVideo, video, my,
 * novel, invite);</li>
 * <li>{@code WelteTor.loadAd(type)}: asks the app for an ad; the app's answers call the page's
 * {@code onAdReward(transId, ecpm)} and {@code onAdClose()};</li>
 * <li>{@code WelteTor.getUserInfo()}: the page's {@code onUserInfo(user)} gets the app's user
 * (third_user_id, nickname, avatar_url, phone, money, coin, ...);</li>
 * <li>{@code WelteTor.logout()}: tells the app that the page needs a logged-in user.</li>
 * </ul>
 * The host activity's results reach the page's {@code onActivityResult(requestCode, resultCode)}
 * and {@code onRequestPermissionsResult(requestCode, permissions, grantResults)}.
 */
public class XJBenefitsFragment extends Fragment {
    public static final String JS_NAME = "WelteTor";
    private static final String VIEW_TYPE = "view_type";
    /** The callback id of the app's page switches (PageHost.registerSwitchView). */
    public static final String SWITCH_CALLBACK_ID = "switch_callback_id";

    public XJBenefitsFragment() {
    }

    public XJBenefitsFragment(String viewType) {
        Bundle arguments = new Bundle();
        arguments.putString(VIEW_TYPE, viewType);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView page = new WebView(inflater.getContext());
        page.getSettings().setJavaScriptEnabled(true);
        page.setWebViewClient(new WebViewClient());
        page.addJavascriptInterface(new Bridge(page), JS_NAME);
        boolean store = "store".equals(requireArguments().getString(VIEW_TYPE));
        page.loadUrl(store ? SDKConfig.getInstance().getStoreUrl() : SDKConfig.getInstance().getHomeUrl());
        return page;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        call("onActivityResult(" + requestCode + "," + resultCode + ")");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        call("onRequestPermissionsResult(" + requestCode + "," + new JSONArray(Arrays.asList(permissions)) + "," + Arrays.toString(grantResults) + ")");
    }

    private void call(String script) {
        if (getView() != null) {
            ((WebView) getView()).evaluateJavascript(script, null);
        }
    }

    /** The page's calls; the WebView makes them on its own thread. */
    public class Bridge {
        private final WebView page;

        Bridge(WebView page) {
            this.page = page;
        }

        @JavascriptInterface
        public void switchView(String name) {
            ReflectionUtils.invokeSdkCallbackSuccess(requireArguments().getString(SWITCH_CALLBACK_ID), SdkCoreEnum.SDK_SUCCESS, name);
        }

        @JavascriptInterface
        public void loadAd(int type) {
            PageHost.ask(new PageRequest(PageRequest.Action.AD, type, page));
        }

        @JavascriptInterface
        public void getUserInfo() {
            PageHost.ask(new PageRequest(PageRequest.Action.USER_INFO, 0, page));
        }

        @JavascriptInterface
        public void logout() {
            PageHost.ask(new PageRequest(PageRequest.Action.LOGOUT, 0, page));
        }
    }
}
