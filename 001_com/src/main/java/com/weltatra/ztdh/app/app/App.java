package com.weltatra.ztdh.app.app;

import android.preference.PreferenceManager;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.tencent.mmkv.MMKV;
import com.umeng.commonsdk.UMConfigure;
import com.weltatra.ztdh.app.read.ReadApplication;
import com.weltatra.ztdh.app.view.ShortVideoAdDrawView;
import com.weltetor.sdk.WelteTorSDKManager;
import com.weltetor.sdk.interfaces.WelteTorSdkCallback;

import org.json.JSONObject;
import org.litepal.LitePal;

import java.util.Collections;

import bus.MessageBus;
import events.DramaStateEvent;
import prefs.SettingStore;

/** The application. The outside SDKs start only once the user has agreed to the privacy terms. */
public class App extends ReadApplication {
    public static App instance;
    public static TipHelper tipHelper = new TipHelper();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        MMKV.initialize(this);
        LitePal.initialize(this);
        if (SettingStore.isPrivacyAgreed(PreferenceManager.getDefaultSharedPreferences(this))) {
            initSdk();
        }
    }

    /** Starts the outside SDKs (called after privacy consent). */
    public void initSdk() {
        UMConfigure.init(this, AppConfig.umengKey, AppConfig.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, "");
        if (AppConfig.welteTorSdkEnabled) {
            WelteTorSDKManager.getInstance().init(this, new JSONObject(Collections.singletonMap("sdk_appid", AppConfig.sdkAppId)),
                    new WelteTorSdkCallback<Boolean>() {
                    });
        }
        initDramaSdk();
    }

    /**
     * Starts the drama SDK; a DramaStateEvent tells whether it started. The feed's ad page is a
     * ShortVideoAdDrawView holding the feed's swipe while it asks.
     */
    public void initDramaSdk() {
        DJXSdk.adPage = (feed, widget) -> new ShortVideoAdDrawView(feed,
                TTAdSdk.getAdManager().createAdNative(feed.getContext()), null, widget::setSwipeEnabled);
        DJXSdk.init((success, error) -> MessageBus.getInstance().post(new DramaStateEvent(success)));
    }
}
