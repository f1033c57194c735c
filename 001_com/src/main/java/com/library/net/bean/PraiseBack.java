package com.library.net.bean;

/** A movie's praise, collect and share counts and whether the user praised and collected it. */
public class PraiseBack {
    public boolean isPraise;
    public boolean isCollect;
    public long total;
    public long collectNum;
    public long shareNum;
}
