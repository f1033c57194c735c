package com.library.net.bean;

/** The auth token the app backend issued for the phone-number sign-in SDK. */
public class TokenBack {
    public String Model;
}
