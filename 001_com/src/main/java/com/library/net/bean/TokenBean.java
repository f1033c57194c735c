package com.library.net.bean;

/** Asks the app backend for a phone-number sign-in token for this app's scheme. */
public class TokenBean {
    public int durationSeconds;
    public String packageName;
    public String packageSign;
    public String platform;
    public String schemeCode;
}
