package com.weltatra.ztdh.app.database;

import org.litepal.crud.LitePalSupport;

/** How far (ms) the feed's video videoId (its group id) was watched. */
public class VideoRecord extends LitePalSupport {
    private int videoId;
    private long duration;

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
