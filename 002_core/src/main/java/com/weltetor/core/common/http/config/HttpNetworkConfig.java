/*
 * Fixed HTTP settings: every instance, the default one included, gives three retries, connect and
 * read timeouts of 10,000 and 15,000, and no default headers.
 */
package com.weltetor.core.common.http.config;

import java.util.Collections;
import java.util.Map;

public class HttpNetworkConfig {

    public static HttpNetworkConfig getDefaultConfig() {
        return new HttpNetworkConfig();
    }

    public int getMaxRetries() {
        return 3;
    }

    public int getConnectTimeout() {
        return 10_000;
    }

    public int getReadTimeout() {
        return 15_000;
    }

    public Map<String, String> getDefaultHeaders() {
        return Collections.emptyMap();
    }
}
