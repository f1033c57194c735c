package com.library.net.bean;

/** The platform's share link and share picture. */
public class PlatFormBack {
    public String shareUrl;
    public String shareImg;
}
