package com.weltatra.ztdh.app.fragment;

import com.library.net.bean.BaseResponse;
import com.weltatra.ztdh.app.app.App;

import app.util.ToastUtil;

/** Tells a successful backend answer (code 200) and shows a failed one's message. */
public class ResponseChecker {

    public static boolean isSuccess(BaseResponse<?> response) {
        return response != null && response.getCode() == 200;
    }

    public static void handleError(BaseResponse<?> response) {
        ToastUtil.show(App.instance, response == null || response.getMsg() == null ? "请求失败" : response.getMsg());
    }
}
