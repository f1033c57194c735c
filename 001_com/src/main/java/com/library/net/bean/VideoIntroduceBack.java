package com.library.net.bean;

/** A movie's introduction: its filing text. */
public class VideoIntroduceBack {
    public String filings;
}
