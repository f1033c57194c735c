/*
 * Base for the SDK's API classes. Each send helper resolves the base URL, builds an
 * HttpNetworkRequest for the endpoint, adds the common headers and hands it to HttpNetworkClient.
 * BASE_URL, TEST_URL and the global header map are static, so every subclass shares them. A change
 * made by one call, such as a stored token, affects all later requests.
 */
package com.weltetor.core.common.http.api;

import com.weltetor.core.XJSDK;
import com.weltetor.core.common.http.HttpNetworkClient;
import com.weltetor.core.common.http.callback.FileUploadRequest;
import com.weltetor.core.common.http.callback.HttpNetworkCallback;
import com.weltetor.core.common.http.callback.HttpNetworkRequest;
import com.weltetor.core.common.http.interfaces.HttpNetworkProgressCallback;
import com.weltetor.core.common.utils.SdkSPUtils;
import com.weltetor.core.common.utils.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseApi {
    protected static String BASE_URL = "https://sdk.vendor.example";

    /**
     * These headers are added to every request after the fixed ones. The static block seeds
     * Authorization from a stored token only when the application exists and the token is not
     * empty.
     */
    protected static Map<String, String> headers = new HashMap<>();

    static {
        if (XJSDK.getApplication() != null&&!StringUtils.isEmpty(SdkSPUtils.getSdkAppToken())){
            addGlobalHeader("Authorization", "Bearer "+ SdkSPUtils.getSdkAppToken());
        }
    }

    public static String TEST_URL = "";

    protected static void sendGetRequest(String endpoint, HttpNetworkCallback callback) {
        checkUrl();
        HttpNetworkRequest request = new HttpNetworkRequest(BASE_URL + endpoint);
        request.setMethod("GET");
        addHeader(request);
        HttpNetworkClient.sendRequest(request, callback);
    }

    protected static void sendPostRequest(String endpoint, String jsonData, HttpNetworkCallback callback) {
        // Delegates with a null header map, which the four-argument form skips.
        sendPostRequest(endpoint, jsonData,null, callback);
    }

    /**
     * Headers go in this order: Content-Type, then the common headers from addHeader, then the
     * caller's map last. This lets a caller supply a header the common set also writes, as
     * reportEvent does with X-App-Id.
     */
    protected static void sendPostRequest(String endpoint, String jsonData, Map<String, String> headers, HttpNetworkCallback callback) {
        checkUrl();
        HttpNetworkRequest request = new HttpNetworkRequest(BASE_URL + endpoint);
        request.setMethod("POST");
        request.setRequestBody(jsonData);
        request.addHeader("Content-Type", "application/json");
        addHeader(request);
        if (headers!=null){
            for (Map.Entry<String,String> param:headers.entrySet()){
                request.addHeader(param.getKey(),param.getValue());
            }
        }
        HttpNetworkClient.sendRequest(request, callback);
    }

    protected static void sendPutRequest(String endpoint, String jsonData, HttpNetworkCallback callback) {
        checkUrl();
        HttpNetworkRequest request = new HttpNetworkRequest(BASE_URL + endpoint);
        request.setMethod("PUT");
        request.setRequestBody(jsonData);
        request.addHeader("Content-Type", "application/json");
        addHeader(request);
        HttpNetworkClient.sendRequest(request, callback);
    }

    protected static void sendDeleteRequest(String endpoint, HttpNetworkCallback callback) {
        checkUrl();
        HttpNetworkRequest request = new HttpNetworkRequest(BASE_URL + endpoint);
        request.setMethod("DELETE");
        addHeader(request);
        HttpNetworkClient.sendRequest(request, callback);
    }

    /**
     * The caller builds the request, so its URL is already fixed when checkUrl runs, and no common
     * headers are added here.
     */
    protected static void sendRequestWithProgress(HttpNetworkRequest request,
                                                  HttpNetworkCallback callback,
                                                  HttpNetworkProgressCallback progressCallback) {
        checkUrl();
        HttpNetworkClient.sendRequest(request, callback, progressCallback);
    }

    /**
     * Does not call checkUrl and uses uploadUrl as given, so the target must be a complete URL
     * rather than an endpoint under BASE_URL.
     */
    protected static void sendFilePutRequest(String uploadUrl,
                                             File file,
                                             HttpNetworkCallback callback,
                                             HttpNetworkProgressCallback progressCallback) {
        FileUploadRequest request = new FileUploadRequest(uploadUrl, file);
        request.setMethod("PUT");  // 使用PUT方法
        request.setFileFieldName("file");  // 默认字段名，可根据需要修改
        request.setFileName(file.getName());
        addHeader(request);
        HttpNetworkClient.uploadFile(request, callback, progressCallback);
    }

    protected static void addGlobalHeader(String key, String value) {
        headers.put(key, value);
    }

    /**
     * Runs before each endpoint request. TEST_URL, when not empty, wins over the debug host
     * because it is applied second. Nothing here sets BASE_URL back to the release host, so once
     * switched it stays switched for the life of the process.
     */
    protected static void checkUrl(){
        if(XJSDK.isDebug){
            BASE_URL = "http://dev2.vendor.example";
        }

        if (!StringUtils.isEmpty(TEST_URL)){
            BASE_URL = TEST_URL;
        }
    }

    /**
     * The stored app id, versions and token are read at send time, so a token saved later is
     * picked up; global headers are added after these.
     */
    private static void addHeader(HttpNetworkRequest request){
        request.addHeader("X-App-Id", SdkSPUtils.getSdkAppId());
        request.addHeader("XJ-SDK-VERSION", XJSDK.sdkApiVersion);
        request.addHeader("XJ-SDK-CODE-VERSION",XJSDK.getSdkVersion());
        request.addHeader("Authorization","Bearer "+ SdkSPUtils.getSdkAppToken());
        if (headers.isEmpty()){
            return;
        }
        for (Map.Entry<String,String> param : headers.entrySet()){
            request.addHeader(param.getKey(),param.getValue());
        }
    }
}
