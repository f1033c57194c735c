package com.library.net.bean;

/** A picture ad: the ad, its countdown and the second from which it may be skipped. */
public class PicParamsBean {
    public Ad ad;
    public String COUNT_DOWN;
    public String SKIPPED;

    public static class Ad {
        public int id;
        public String url;
        public String params;
    }
}
