package com.library.net.bean;

/** Asks for a movie's detail: its id and type, the source it plays from and the user asking. */
public class DetailBodyBean {
    public int id;
    public String typeId;
    public int source;
    public String userId;
}
