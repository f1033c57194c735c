package com.weltetor.sdk.interfaces;

/**
 * The app's side of the SDK pages' requests (registerSdkListener). Called on the main thread.
 */
public interface WelteTorAdControl {
    /** The page asks for an ad of the type; answer its reward and close through the callback. */
    void onAdLoad(Integer adType, OnAdControlCallback callback);

    /** The page needs a logged-in user. */
    void onLogout();

    /** The page asks for the app's user. */
    void updateUserInfo(OnUserInfoCallback callback);
}
