package com.alicom.fusion.auth.error;

import java.util.Map;

/**
 * Stand-in for the phone-number sign-in SDK's event. Codes: 400008 login tapped (extendData
 * isChecked), 600000 verified, 600001 token refused, 600002 page closed, 600011 no number.
 */
public class AlicomFusionEvent {
    public Map<String, Object> extendData;
    private final String errorCode;

    public AlicomFusionEvent(String errorCode, Map<String, Object> extendData) {
        this.errorCode = errorCode;
        this.extendData = extendData;
    }

    public String getErrorCode() { return errorCode; }
}
