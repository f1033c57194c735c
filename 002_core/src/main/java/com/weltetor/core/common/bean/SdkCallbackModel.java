/*
 * Immutable holder of one callback id, set once and read back unchanged.
 */
package com.weltetor.core.common.bean;

public class SdkCallbackModel {
    private final String callbackId;

    public SdkCallbackModel(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getCallbackId() {
        return callbackId;
    }
}
