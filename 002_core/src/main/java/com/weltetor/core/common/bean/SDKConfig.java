/*
 * Holds one shared instance carrying the home and store URLs, kept volatile so that a value set on
 * one thread is read by others; login state isn't stored but worked out on each call.
 */
package com.weltetor.core.common.bean;

import com.weltetor.core.XJSDK;
import com.weltetor.core.common.utils.SdkSPUtils;
import com.weltetor.core.common.utils.StringUtils;

public class SDKConfig {
    private static final SDKConfig instance = new SDKConfig();

    private volatile String homeUrl;
    private volatile String storeUrl;

    public static SDKConfig getInstance() {
        return instance;
    }

    /** Logged in while a token from /api/user/sync is kept. */
    public boolean isLogin() {
        // Before XJSDK.init sets the application, this answers false whatever token is kept.
        return XJSDK.getApplication() != null && !StringUtils.isEmpty(SdkSPUtils.getSdkAppToken());
    }

    public String getHomeUrl() {
        return homeUrl;
    }

    public void setHomeUrl(String homeUrl) {
        this.homeUrl = homeUrl;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public void setStoreUrl(String storeUrl) {
        this.storeUrl = storeUrl;
    }
}
