package com.library.net.bean;

/** A collect request: action 1 adds the movie id of type typeId to the collection, 0 removes it. */
public class CollectRequestBean {
    public int action;
    public int id;
    public String typeId;
    /** Always 0: the feed; it is signed with the rest. */
    public int source;

    public void setAction(int action) {
        this.action = action;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
