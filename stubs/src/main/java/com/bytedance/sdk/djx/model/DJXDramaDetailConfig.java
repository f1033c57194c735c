package com.bytedance.sdk.djx.model;

import android.view.View;

import com.bytedance.sdk.djx.interfaces.listener.IDJXAdListener;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;

/**
 * Stand-in for the drama SDK's player settings: the plain player uses the listener; it locks
 * nothing, plays no ads of its own and has none of the parts the hide settings hide.
 */
public class DJXDramaDetailConfig {
    public IDJXDramaListener dramaListener;

    public static DJXDramaDetailConfig obtain(DJXDramaUnlockAdMode mode, int freeSet, IDJXDramaUnlockListener unlock) {
        return new DJXDramaDetailConfig();
    }

    public DJXDramaDetailConfig hideTopInfo(boolean hide) { return this; }

    public DJXDramaDetailConfig hideBottomInfo(boolean hide) { return this; }

    public DJXDramaDetailConfig hideMore(boolean hide) { return this; }

    public DJXDramaDetailConfig hideBack(boolean hide, View.OnClickListener back) { return this; }

    public DJXDramaDetailConfig adListener(IDJXAdListener listener) { return this; }

    public DJXDramaDetailConfig listener(IDJXDramaListener listener) {
        dramaListener = listener;
        return this;
    }
}
