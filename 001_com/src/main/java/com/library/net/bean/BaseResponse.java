package com.library.net.bean;

/**
 * The app backend's answer: code 200 means success and data carries the result; any other code
 * comes with a message.
 */
public class BaseResponse<T> {
    public int code;
    public String msg;
    public T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
