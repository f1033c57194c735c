package com.bytedance.sdk.djx.interfaces.listener;

import java.util.Map;

/** Stand-in for the drama SDK's draw feed listener (its own three calls never come). */
public abstract class IDJXDrawListener extends IDJXPlayListener {
    public void onDJXReportResult(boolean success, Map extra) { }

    public void onDJXRefreshFinish() { }

    public void onChannelTabChange(int genre) { }
}
