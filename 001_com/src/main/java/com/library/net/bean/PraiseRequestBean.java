package com.library.net.bean;

import com.google.gson.annotations.SerializedName;

/** A praise request: action 1 praises episode episodeIndex of movie id, 0 withdraws the praise. */
public class PraiseRequestBean {
    public int action;
    /** Sent and signed as movieId. */
    @SerializedName("movieId")
    public int id;
    public String typeId;
    public int episodeIndex;
    /** Always 0: the feed; it is signed with the rest. */
    public int source;
}
