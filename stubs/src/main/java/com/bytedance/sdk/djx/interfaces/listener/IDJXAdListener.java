package com.bytedance.sdk.djx.interfaces.listener;

import java.util.Map;

/** Stand-in for the drama SDK's listener of its own ads; the stand-in plays none, so none is called. */
public abstract class IDJXAdListener {
    public void onDJXAdFillFail(Map extra) { }

    public void onDJXAdShow(Map extra) { }

    public void onDJXAdClicked(Map extra) { }

    public void onDJXAdPlayStart(Map extra) { }

    public void onDJXAdPlayContinue(Map extra) { }

    public void onDJXAdPlayPause(Map extra) { }

    public void onDJXAdPlayComplete(Map extra) { }

    public void onDJXAdRequest(Map extra) { }

    public void onDJXAdRequestSuccess(Map extra) { }

    public void onDJXAdRequestFail(int code, String msg, Map extra) { }

    public void onRewardVerify(Map extra) { }

    public void onSkippedVideo(Map extra) { }
}
