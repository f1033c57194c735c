package com.library.net.bean;

/** A request body sent encrypted: key is the encrypted JSON. */
public class KeyBean {
    public String key;
}
