package com.bytedance.sdk.djx.interfaces.listener;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for what the drama SDK's feed and drama listeners share: what DJXPlayerFragment tells.
 * Play maps hold drama_id, group_id, index (Integer, from 1), title, total, type, desc and
 * cover_image; onDurationChange gives the play position in ms, once a second.
 */
public abstract class IDJXPlayListener {
    public void onDJXClose() { }

    public void onDJXRequestStart(Map extra) { }

    public void onDJXRequestSuccess(List plays) { }

    public void onDJXRequestFail(int code, String msg, Map extra) { }

    public void onDJXVideoPlay(Map play) { }

    public void onDJXVideoPause(Map play) { }

    public void onDJXVideoContinue(Map play) { }

    /** The page was left after its episode played. */
    public void onDJXVideoOver(Map play) { }

    public void onDJXVideoCompletion(Map play) { }

    /** The page at position came up (the map is empty for an ad page). */
    public void onDJXPageChange(int position, Map play) { }

    public void onDJXSeekTo(int position, long time) { }

    public void onDurationChange(long current) { }

    /** A view over the episode's page, or null. */
    public View createCustomView(ViewGroup parent, Map play) { return null; }
}
