package com.bytedance.sdk.djx.model;

/** Stand-in for the drama SDK's drama: a catalogue entry. */
public class DJXDrama {
    public final long id;
    public final String title;
    public final int total;

    public DJXDrama(long id, String title, int total) {
        this.id = id;
        this.title = title;
        this.total = total;
    }
}
