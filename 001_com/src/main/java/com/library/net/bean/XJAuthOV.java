package com.library.net.bean;

/** The SDK authorisation code the app backend obtained for the SDK login's code challenge. */
public class XJAuthOV {
    public String authCode;

    public String getAuthCode() {
        return authCode;
    }

    @Override
    public String toString() {
        return "XJAuthOV{authCode=" + authCode + "}";
    }
}
