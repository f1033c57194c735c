/*
 * Receives one request's outcome; HttpNetworkClient answers it on its worker thread.
 */
package com.weltetor.core.common.http.callback;

public interface HttpNetworkCallback {
    void onSuccess(HttpNetworkResponse response);

    void onError(HttpNetworkError error);

    void onCancel();
}
