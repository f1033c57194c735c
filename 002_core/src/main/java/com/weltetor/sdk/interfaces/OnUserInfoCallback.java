package com.weltetor.sdk.interfaces;

import com.weltetor.sdk.bean.WelteTorUserInfo;

/**
 * The app's user, for the page that asked for it. Callable on any thread.
 */
public interface OnUserInfoCallback {
    void onUserInfo(WelteTorUserInfo userInfo);
}
