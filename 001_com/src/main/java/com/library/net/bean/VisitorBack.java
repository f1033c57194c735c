package com.library.net.bean;

/** The token of a visitor (guest) login. */
public class VisitorBack {
    public String token;
}
