/*
 * Handles the SDK's page-switch requests, which arrive as strings. "shortVideo" and "novel" go to
 * tab 1, "video" to tab 0 and "my" to the last slot. "invite" fetches platform info for a share
 * dialog through ShareInfoCallback, and any other string is ignored.
 */
package com.weltatra.ztdh.app.activity;

import com.weltatra.ztdh.app.base.UserManager;
import com.weltatra.ztdh.app.fragment.HomeFragment;
import com.weltatra.ztdh.app.fragment.recommend.RecommendFragment;
import com.weltetor.sdk.interfaces.WelteTorSdkCallback;

public class SwitchPageCallback extends WelteTorSdkCallback<String> {
    public final InitFragmentsCallback initCallback;

    public SwitchPageCallback(InitFragmentsCallback initCallback) {
        this.initCallback = initCallback;
    }

    @Override
    public void onSuccess(String data, Integer code, String message) {
        super.onSuccess(data, code, message);
        // switchTab runs before the instanceof check because currentFragment changes only on a
        // committed switch. If switchTab returns early (login needed or pages missing), the
        // sub-page call is skipped.
        if ("shortVideo".equals(data)) {
            initCallback.homeActivity.switchTab(1);
            initCallback.homeActivity.tabViews[1].setSelectStatus(true);
            if (initCallback.homeActivity.currentFragment instanceof RecommendFragment) {
                ((RecommendFragment) initCallback.homeActivity.currentFragment).onShortVideoSelected();
            }
        } else if ("video".equals(data)) {
            initCallback.homeActivity.switchTab(0);
            initCallback.homeActivity.tabViews[0].setSelectStatus(true);
            if (initCallback.homeActivity.currentFragment instanceof HomeFragment) {
                ((HomeFragment) initCallback.homeActivity.currentFragment).pageToVideoWhenReady();
            }
        } else if ("my".equals(data)) {
            // 我的
            initCallback.homeActivity.switchTab(initCallback.homeActivity.fragments.length - 1);
            // With the five-slot SDK array the last index is 4, the Mine page.
            initCallback.homeActivity.tabViews[initCallback.homeActivity.fragments.length - 1].setSelectStatus(true);
        } else if ("novel".equals(data)) {
            // 小说
            initCallback.homeActivity.switchTab(1);
            if (initCallback.homeActivity.currentFragment instanceof RecommendFragment) {
                ((RecommendFragment) initCallback.homeActivity.currentFragment).onNovelSelected();
            }
            initCallback.homeActivity.tabViews[3].setSelectStatus(true);
        } else if ("invite".equals(data)) {
            // 邀请好友
            UserManager
                    .getInstance()
                    .loadPlatformInfo(new ShareInfoCallback(this), false);
        }
    }
}
