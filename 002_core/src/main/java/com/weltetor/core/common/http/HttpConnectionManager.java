/*
 * Sends one HTTP request synchronously through HttpURLConnection, repeating it up to the
 * configured number of attempts. It returns only when the status is exactly 200 and the JSON
 * body's code field is also 200. Every other outcome, including 2xx statuses other than 200,
 * throws and starts the next attempt. The static config, DEBUG and TEST flags are shared by all
 * callers and read on each call. If the last attempt of a watch-duration or points report fails,
 * the request is stored through HttpDatabasesManager, and the last exception is then rethrown.
 */
package com.weltetor.core.common.http;

import com.weltetor.core.common.databases.HttpDatabasesManager;
import com.weltetor.core.common.http.callback.HttpNetworkRequest;
import com.weltetor.core.common.http.callback.HttpNetworkResponse;
import com.weltetor.core.common.http.config.HttpNetworkConfig;
import com.weltetor.core.common.http.interfaces.HttpNetworkProgressCallback;
import com.weltetor.core.common.http.utils.SdkLog;
import com.weltetor.core.common.utils.StringUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HttpConnectionManager {
    private static final String TAG = "SDK网络管理";
    /**
     * Shared by every call; setConfig replaces it for all later requests, and execute reads
     * attempts, timeouts and default headers from whichever instance is current when it starts.
     */
    private static HttpNetworkConfig config = HttpNetworkConfig.getDefaultConfig();
    public static void setDebug(boolean debug) {
        HttpConnectionManager.DEBUG = debug;
    }

    private static boolean DEBUG = true;
    /**
     * Applied after the body is read: TEST_1 forces the status to 404 and TEST_2 empties the body,
     * so either one makes every attempt fail the checks below.
     */
    public static boolean TEST_1 = false;
    public static boolean TEST_2 = false;

    public static void setConfig(HttpNetworkConfig config) {
        HttpConnectionManager.config = config;
    }

    public static HttpNetworkResponse execute(HttpNetworkRequest request,
                                              HttpNetworkProgressCallback progressCallback)
            throws Exception {
        Exception lastException = null;
        // This is the total number of attempts, not extra ones: with 3 the loop runs i = 0, 1, 2
        // with no pause between them. With 0 or less the loop never runs and the method throws the
        // generic Unknown error exception.
        int retryCount = config.getMaxRetries();
        System.err.println("=== HTTP Request ==="+retryCount);

        // Taken once before the loop, so the logged request time covers all attempts so far, not
        // only the current one.
        long startTime = System.currentTimeMillis();
        for (int i = 0; i < retryCount; i++) {
            // Reset on each attempt and set only for the two report endpoints, so the catch block
            // knows whether a final failure may be stored.
            boolean needAddReportRequest = false;
            try {

                if(request.getUrl().contains("/api/user/watch-duration/report")
                        ||request.getUrl().contains("/api/user/report-points")) {
                    needAddReportRequest = true;
                    SdkLog.debug(TAG, request.getUrl() + "请求,设置重试请求");
                }
                URL url = new URL(request.getUrl());
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(config.getConnectTimeout());
                connection.setReadTimeout(config.getReadTimeout());
                connection.setRequestMethod(request.getMethod());

                // 添加默认headers
                for (Map.Entry<String, String> header : config.getDefaultHeaders().entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }

                // 添加自定义headers
                for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }

                // 如果是POST、PUT或PATCH请求,写入请求体
                if ((request.getMethod().equals("POST") || request.getMethod().equals("PUT")||request.getMethod().equals("PATCH"))) {
                    connection.setDoOutput(true);
                    if (request.getRequestBody() != null) {
                        try (OutputStream os = connection.getOutputStream()) {
                            os.write(request.getRequestBody().getBytes("UTF-8"));
                            os.flush();
                        }
                    }
                }

                // 获取响应码
                int responseCode = connection.getResponseCode();

                // 获取响应头
                Map<String, List<String>> responseHeaders = connection.getHeaderFields();

                // 获取响应体
                String responseBody;

                // Any 2xx status is read from the normal stream and everything else from the error
                // stream. readLine drops line breaks, so a multi-line body is joined into one line
                // before it is parsed.
                if (responseCode >= 200 && responseCode < 300) {
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                        StringBuilder response = new StringBuilder();
                        String line;
                        while ((line = reader.readLine()) != null) {
                            response.append(line);
                        }
                        responseBody = response.toString();
                    }
                } else {
                    try (BufferedReader errorReader = new BufferedReader(
                            new InputStreamReader(connection.getErrorStream()))) {
                        StringBuilder errorResponse = new StringBuilder();
                        String line;
                        while ((line = errorReader.readLine()) != null) {
                            errorResponse.append(line);
                        }
                        responseBody = errorResponse.toString();
                    }
                }

                long endTime = System.currentTimeMillis();

                if (TEST_1){
                    responseCode = 404;
                }

                if (TEST_2){
                    responseBody = "";
                }

                // 调试信息
                if (DEBUG) {
                    StringBuffer sb = new StringBuffer();
                    sb.append("=== HTTP Request Debug Info ===").append("\n");
                    sb.append("URL: " + request.getUrl()).append("\n");
                    sb.append("Method: " + request.getMethod()).append("\n");
                    // 用户同步的请求体(授权码、手机号)与响应体(令牌)不输出
                    boolean secretBody = request.getUrl().contains("/api/user/sync");
                    sb.append("Request Body: " + (secretBody ? "***" : request.getRequestBody())).append("\n");

                    // 打印请求头,令牌不输出
                    Map<String, String> requestHeaders = request.getHeaders();
                    if (!requestHeaders.isEmpty()) {
                        for (String headerKey : requestHeaders.keySet()) {
                            String headerValue = "Authorization".equalsIgnoreCase(headerKey)
                                    ? "***" : requestHeaders.getOrDefault(headerKey, "");
                            sb.append("Request Header: " + headerKey + ": " + headerValue).append("\n");
                        }
                    }

                    sb.append("Response Code: " + responseCode).append("\n");
                    sb.append("Response Body: " + (secretBody ? "***" : responseBody)).append("\n");
                    sb.append("Request Time: " + (endTime - startTime) + "ms").append("\n");
                    sb.append("===============================").append("\n");
                    SdkLog.info(TAG, sb.toString());
                }

                // Success needs both layers. For example, HTTP 200 with {"code":401} throws the
                // response-error message and moves on to the next attempt. A body that is not JSON
                // fails in the JSONObject constructor and is retried the same way.
                if (responseCode == 200){
                    if (!StringUtils.isEmpty(responseBody)){
                        JSONObject object = new JSONObject(responseBody);
                        if (!object.has("code")){
                            throw new RuntimeException("http 响应格式错误");
                        }else if (object.getInt("code") == 200){
                            // 成功
                        }else{
                            throw new RuntimeException("http 响应错误 code = "+object.getInt("code"));
                        }
                    }else{
                        throw new RuntimeException("http 响应为空");
                    }
                }else{
                    throw new RuntimeException("http 请求错误 code = "+responseCode);
                }
                return new HttpNetworkResponse(responseCode, responseHeaders, responseBody);

            } catch (Exception e) {
                lastException = e;
                // 只在最后一次尝试也失败后保存，中途失败而后成功的请求不再重发
                if (!request.isSdkResetRequest()&& needAddReportRequest && i == retryCount - 1){
                    JSONObject object = new JSONObject();
                    for (String key : request.getHeaders().keySet()){
                        object.put(key,request.getHeaders().get(key));
                    }
                    HttpDatabasesManager.getInstance().saveFailedRequest(request.getUrl(),request.getMethod(),object.toString(),request.getRequestBody(),5,1);
                }
            }
        }

        // 调试错误信息
        if (DEBUG && lastException != null) {
            StringBuffer sb = new StringBuffer();
            sb.append("=== HTTP Request Error ===").append("\n");
            sb.append("URL: " + request.getUrl()).append("\n");
            sb.append("Error: " + lastException.getMessage()).append("\n");
            sb.append("Request Time: " + (System.currentTimeMillis() - startTime) + "ms").append("\n");
            sb.append("==========================").append("\n");
            SdkLog.error("HTTP",sb.toString());
        }

        throw lastException != null ? lastException : new Exception("Unknown error occurred");
    }
}
