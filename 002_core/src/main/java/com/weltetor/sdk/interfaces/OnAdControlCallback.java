package com.weltetor.sdk.interfaces;

/**
 * The app's answers to an ad the page asked for; they reach the page. Callable on any thread.
 */
public interface OnAdControlCallback {
    /**
     * @param transId the reward's id
     * @param ecpm    the ad's eCPM
     */
    void onAdReward(String transId, String ecpm);

    void onAdClose();
}
