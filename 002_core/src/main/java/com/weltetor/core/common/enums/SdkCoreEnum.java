/*
 * Pairs each SDK result with a numeric code and a Chinese message. SDK_SUCCESS, SDK_INIT_SUCCESS
 * and SDK_AUTH_SUCCESS share code 200, so the code alone doesn't tell them apart.
 */
package com.weltetor.core.common.enums;

public enum SdkCoreEnum {
    SDK_SUCCESS(200, "成功"),
    SDK_INIT_SUCCESS(200, "初始化成功"),
    SDK_INIT_FAIL(1001, "初始化失败"),
    SDK_INIT_FAIL_NOT_VERIFIER(1002, "未登录，缺少code_verifier"),
    SDK_AUTH_SUCCESS(200, "授权成功"),
    SDK_AUTH_FAIL(1003, "授权失败"),
    SDK_GET_USER_INFO_FAIL(1004, "获取页面失败"),
    SDK_NOT_LOGIN(1005, "未登录"),
    SDK_FAIL(1006, "调用失败");

    public final int code;
    public final String message;

    SdkCoreEnum(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
