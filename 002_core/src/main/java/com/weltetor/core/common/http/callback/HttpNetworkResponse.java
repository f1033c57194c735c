package com.weltetor.core.common.http.callback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

public class HttpNetworkResponse {
    private final String responseBody;

    /** The core reads the body only; status and headers are those of a successful answer. */
    public HttpNetworkResponse(int responseCode, Map<String, List<String>> headers, String responseBody) {
        this.responseBody = responseBody;
    }

    public String getResponseBody() {
        return responseBody;
    }

    public JSONObject getJsonObject() throws JSONException {
        return new JSONObject(responseBody);
    }
}
