package com.weltetor.sdk.bean;

import com.weltetor.core.sdk.Sdk;
import com.weltetor.sdk.CallbackDispatcher;
import com.weltetor.sdk.interfaces.WelteTorSdkCallback;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * An event to report, e.g. a watch duration: {eventType, {"duration": ms}}. Reported only while
 * logged in; logged out, nothing is sent and the callback is not called.
 */
public class WelteTorEventRecord {
    private final Map<String, Object> params = new HashMap<>();

    private WelteTorEventRecord(String eventType, Map<String, Object> properties) {
        params.put("eventType", eventType);
        params.put("data", new JSONObject(properties));
    }

    public void reportEvent(WelteTorSdkCallback<Boolean> callback) {
        CallbackDispatcher.call(callback, info -> Sdk.getInstance().reportEvent(new JSONObject(params), info));
    }

    public static class Builder {
        private String eventType;
        private final Map<String, Object> properties = new HashMap<>();

        public Builder setEventType(String eventType) {
            this.eventType = eventType;
            return this;
        }

        public Builder setProperties(String key, Object value) {
            properties.put(key, value);
            return this;
        }

        public WelteTorEventRecord build() {
            return new WelteTorEventRecord(eventType, properties);
        }
    }
}
