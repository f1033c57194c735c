/*
 * Turns platform info into a share dialog: the link and image come from the server, and the title
 * and description are fixed texts. The dialog is shown on the home activity, reached through
 * SwitchPageCallback and InitFragmentsCallback, and a failed fetch shows a toast instead.
 */
package com.weltatra.ztdh.app.activity;

import com.library.net.bean.PlatFormBack;
import com.weltatra.ztdh.app.base.UserManager;
import com.weltatra.ztdh.app.util.DialogManager;
import com.weltatra.ztdh.app.util.ShareHelper;

import app.util.ToastUtil;

public class ShareInfoCallback implements UserManager.DataCallback<PlatFormBack> {

    public final SwitchPageCallback switchPageCallback;

    public ShareInfoCallback(SwitchPageCallback switchPageCallback) {
        this.switchPageCallback = switchPageCallback;
    }

    @Override
    public void onResult(boolean isCache, PlatFormBack data) {
        showShareDialog(isCache, data);
    }

    @Override
    public void onError(Exception exception) {
        ToastUtil.show(switchPageCallback.initCallback.homeActivity, "信息获取失败！");
    }


    /**
     * isCache is not used, so cached and fresh data produce the same dialog.
     */
    public void showShareDialog(boolean isCache, PlatFormBack data) {
        ShareHelper.ShareParams shareParams = new ShareHelper.ShareParams();
        shareParams.url = data.shareUrl;
        shareParams.title = "全网热门短剧免费看！重点是还能赚钱！";
        shareParams.des = "每天观看就看赚钱，提现立刻到账，赶紧下载吧！";
        shareParams.imgUrl = data.shareImg;
        DialogManager.getInstance().showShareDialog(this.switchPageCallback.initCallback.homeActivity, shareParams);
    }
}
