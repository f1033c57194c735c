package com.weltetor.sdk.bean;

/**
 * The SDK's pages: the welfare home page and the mall.
 */
public enum WelteTorViewType {
    HOME("home"),
    MALL_HOME("mall_home");

    /** The core's view type. */
    public final String value;

    WelteTorViewType(String value) {
        this.value = value;
    }
}
