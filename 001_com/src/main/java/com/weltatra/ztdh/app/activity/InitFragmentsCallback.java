/*
 * Receives the SDK home page and registers a SwitchPageCallback on it so SDK navigation requests
 * reach the activity. It then requests the mall page through MallFragmentCallback. setupFragments,
 * called from that callback or from onError here, writes new page instances and the five-slot
 * array into the activity's public fields. It then completes the caller's InitCallback, if one was
 * given.
 */
package com.weltatra.ztdh.app.activity;

import androidx.fragment.app.Fragment;

import com.weltatra.ztdh.app.R;
import com.weltatra.ztdh.app.base.InitCallback;
import com.weltatra.ztdh.app.fragment.HomeFragment;
import com.weltatra.ztdh.app.fragment.MineFragment;
import com.weltatra.ztdh.app.fragment.csjdy.CSJDPVideoFragment;
import com.weltatra.ztdh.app.fragment.recommend.RecommendFragment;
import com.weltetor.sdk.WelteTorSDKManager;
import com.weltetor.sdk.bean.WelteTorViewType;
import com.weltetor.sdk.interfaces.WelteTorSdkCallback;

/**
 * 先加载SDK首页，再加载商城页，最后组装底部Tab对应的Fragment
 */
public class InitFragmentsCallback extends WelteTorSdkCallback<Fragment> {

    /**
     * Null when setup came from initDefaultFragments; otherwise it reruns a pending switchTab.
     */
    public final InitCallback<Boolean> callback;
    public final HomeActivity homeActivity;

    public InitFragmentsCallback(HomeActivity homeActivity, InitCallback<Boolean> callback) {
        this.homeActivity = homeActivity;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Fragment data, Integer code, String message) {
        super.onSuccess(data, code, message);
        // Stored first so that setupFragments, reached later through the mall callback, finds slot
        // 2 filled.
        homeActivity.weltetorFragment = data;
        //会监听页面跳转
        WelteTorSDKManager.getInstance().registerSwitchView(homeActivity.weltetorFragment, new SwitchPageCallback(this));
        loadMallFragment();
    }

    /**
     * On home failure the mall is not requested. Slot 2 gets the existing weltetorFragment and slot
     * 3 keeps any earlier mall page, and the first tab is shown.
     */
    @Override
    public void onError(Integer code, String message) {
        super.onError(code, message);
        System.out.println("code = " + code + ", message = " + message);
        setupFragments(true);
    }

    public final void loadMallFragment() {
        WelteTorSDKManager.getInstance().getFragment(WelteTorViewType.MALL_HOME, new MallFragmentCallback(this));
    }

    /**
     * Creates new Recommend, Home and video pages on every call, replacing earlier instances. The
     * SDK slots take whatever the activity's fields hold at that moment.
     */
    public final void setupFragments(boolean showFirst) {
        homeActivity.recommendFragment = new RecommendFragment();
        homeActivity.homeFragment = new HomeFragment();
        homeActivity.dpVideoFragment = new CSJDPVideoFragment();

        homeActivity.fragments = new Fragment[]{
                homeActivity.homeFragment,
                homeActivity.recommendFragment,
                homeActivity.weltetorFragment,
                homeActivity.weltetorMallHomeFragment,
                new MineFragment()};

        // commitAllowingStateLoss is used because this can run from an async SDK response after
        // state was saved. Without showFirst, the container and currentFragment keep the earlier
        // pages.
        if (showFirst) {
            homeActivity.getSupportFragmentManager().beginTransaction().replace(R.id.homeTabContainer, homeActivity.fragments[0]).commitAllowingStateLoss();
            homeActivity.currentFragment = homeActivity.homeFragment;
            homeActivity.tabViews[0].setSelectStatus(true);
        }


        // Completes with true and code 0 on the success and error routes alike.
        if (callback != null) {
            callback.onComplete(true, 0);
        }
    }
}
