package com.library.net.bean;

/** Asks for a movie's introduction. */
public class IntroduceBodyBean {
    public int id;
    public String typeId;
}
