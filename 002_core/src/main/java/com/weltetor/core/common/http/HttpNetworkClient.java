/*
 * Both entry points wrap their work in a Callable and hand it to run, which starts a new thread
 * named sdk-http per call and answers the callback from that thread, so callers must move to the
 * main thread themselves before touching views. sendRequest defers to
 * HttpConnectionManager.execute, while uploadFile streams a file itself as one multipart/form-data
 * part over HttpURLConnection and reports byte progress.
 */
package com.weltetor.core.common.http;

import com.weltetor.core.common.http.callback.FileUploadRequest;
import com.weltetor.core.common.http.callback.HttpNetworkCallback;
import com.weltetor.core.common.http.callback.HttpNetworkError;
import com.weltetor.core.common.http.callback.HttpNetworkRequest;
import com.weltetor.core.common.http.callback.HttpNetworkResponse;
import com.weltetor.core.common.http.interfaces.HttpNetworkProgressCallback;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

/**
 * Runs each request on its own thread and answers the callback there.
 */
public class HttpNetworkClient {

    public static void sendRequest(HttpNetworkRequest request, HttpNetworkCallback callback) {
        // The same as the three-argument form, without progress reports.
        sendRequest(request, callback, null);
    }

    public static void sendRequest(HttpNetworkRequest request, HttpNetworkCallback callback,
                                   HttpNetworkProgressCallback progressCallback) {
        run(callback, () -> HttpConnectionManager.execute(request, progressCallback));
    }

    public static void uploadFile(FileUploadRequest request, HttpNetworkCallback callback,
                                  HttpNetworkProgressCallback progressCallback) {
        run(callback, () -> upload(request, progressCallback));
    }

    /**
     * Any exception from the call becomes REQUEST_FAILED with its message, and String.valueOf
     * turns a null message into the text "null"; onCancel is not called here. onSuccess runs
     * outside the try, so an exception thrown by the callback itself doesn't turn into onError.
     */
    private static void run(HttpNetworkCallback callback, Callable<HttpNetworkResponse> call) {
        new Thread(() -> {
            HttpNetworkResponse response;
            try {
                response = call.call();
            } catch (Exception e) {
                callback.onError(new HttpNetworkError(HttpNetworkError.REQUEST_FAILED, String.valueOf(e.getMessage())));
                return;
            }
            callback.onSuccess(response);
        }, "sdk-http").start();
    }

    // multipart/form-data上传文件
    private static HttpNetworkResponse upload(FileUploadRequest request, HttpNetworkProgressCallback progressCallback) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        connection.setRequestMethod(request.getMethod());
        connection.setDoOutput(true);
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        // A random UUID as the boundary makes a clash with the file bytes very unlikely.
        String boundary = UUID.randomUUID().toString();
        // Set after the request's own headers, so it replaces any Content-Type they carried.
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // The length is read once as the progress total; the callback gets (done, total) after
        // each 8 KB chunk. Example: a 20,000-byte file reports 8192, 16384, then 20000.
        long total = request.getFile().length();
        long done = 0;
        try (OutputStream os = connection.getOutputStream(); InputStream in = new FileInputStream(request.getFile())) {
            os.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + request.getFileFieldName()
                    + "\"; filename=\"" + request.getFileName() + "\"\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                os.write(buffer, 0, n);
                done += n;
                if (progressCallback != null) {
                    progressCallback.onProgress(done, total);
                }
            }
            // The part's CRLF, then the boundary followed by -- ends the body.
            os.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        int responseCode = connection.getResponseCode();
        // Any status other than 200, other 2xx codes included, fails the upload before the body is
        // read.
        if (responseCode != 200) {
            throw new IOException("http 请求错误 code = " + responseCode);
        }
        try (InputStream in = connection.getInputStream()) {
            // The body is decoded as UTF-8 whatever charset the response declares.
            return new HttpNetworkResponse(responseCode, connection.getHeaderFields(), new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
