/*
 * Receives the progress of a transfer as a current and a total count.
 */
package com.weltetor.core.common.http.interfaces;

public interface HttpNetworkProgressCallback {
    void onProgress(long current, long total);
}
