package com.weltetor.core.common.http.callback;

public class HttpNetworkError {
    /** The request failed: no connection, an HTTP status other than 200, or a body code other than 200. */
    public static final int REQUEST_FAILED = -1;

    private final int errorCode;
    private final String errorMessage;

    public HttpNetworkError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "HttpNetworkError{code=" + errorCode + ", message=" + errorMessage + "}";
    }
}
