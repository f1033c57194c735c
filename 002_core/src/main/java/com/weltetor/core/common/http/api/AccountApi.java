/*
 * Adds to BaseApi a points report, sent as a JSON POST to /api/user/report-points, and a way to
 * drop the Authorization entry from the shared headers.
 */
package com.weltetor.core.common.http.api;

import com.weltetor.core.common.http.callback.HttpNetworkCallback;

import org.json.JSONObject;

public class AccountApi extends BaseApi {

    public static final String points_url = "/api/user/report-points";

    // 上报广告数据
    public static void reportPoints(JSONObject data, HttpNetworkCallback callback) {
        sendPostRequest(points_url, data.toString(), callback);
    }

    // 退出登录后不再发送令牌
    public static void removeToken() {
        headers.remove("Authorization");
    }
}
