package com.library.net.bean;

/** A praise request: action 1 praises episode episodeIndex of movie id, 0 withdraws the praise. */
public class PraiseRequestBean {
    public int action;
    public int id;
    public String typeId;
    public int episodeIndex;
}
