package com.library.net.bean;

/** One content type of the backend's type list (its id and name, e.g. 短剧). */
public class CheckTypeBack {
    public String id;
    public String name;
}
