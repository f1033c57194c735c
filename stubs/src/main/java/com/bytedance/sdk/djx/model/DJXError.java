package com.bytedance.sdk.djx.model;

/** Stand-in for the drama SDK's error: 404 no such drama, -1 catalogue unreachable. */
public class DJXError {
    public final int code;
    public final String msg;

    public DJXError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
