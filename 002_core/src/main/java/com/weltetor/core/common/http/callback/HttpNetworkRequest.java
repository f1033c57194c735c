/*
 * Mutable description of one HTTP call: a URL fixed at construction, a method defaulting to GET,
 * headers kept in insertion order, an optional body and the replay flag. getHeaders returns the
 * live map, so changes made through it reach the request.
 */
package com.weltetor.core.common.http.callback;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpNetworkRequest {
    private final String url;
    private String method = "GET";
    /**
     * LinkedHashMap keeps the order headers were added in; adding a key again replaces its value
     * but keeps its first position.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();
    private String requestBody;
    // 从失败请求库重试的请求，失败后不再保存
    private boolean sdkResetRequest;

    public HttpNetworkRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    public String getRequestBody() {
        return requestBody;
    }

    public void setRequestBody(String requestBody) {
        this.requestBody = requestBody;
    }

    public boolean isSdkResetRequest() {
        return sdkResetRequest;
    }

    public void setSdkResetRequest(boolean sdkResetRequest) {
        this.sdkResetRequest = sdkResetRequest;
    }
}
