package com.library.net.bean;

/** A movie's detail as the backend knows it, with the episode and position to play it from. */
public class VideoDetailBack {
    public int id;
    public String typeId;
    public int duration;
    public int episodeIndex;

    public VideoDetailBack copy() {
        VideoDetailBack copy = new VideoDetailBack();
        copy.id = id;
        copy.typeId = typeId;
        copy.duration = duration;
        copy.episodeIndex = episodeIndex;
        return copy;
    }
}
