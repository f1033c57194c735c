package com.bytedance.sdk.djx.params;

import android.view.View;

import com.bytedance.sdk.djx.interfaces.listener.IDJXAdListener;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDrawListener;
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig;

/**
 * Stand-in for the drama SDK's draw feed settings: the plain feed uses the listener; it has one
 * channel, no drama entry, no ads of its own and none of the parts the hide settings hide.
 */
public class DJXWidgetDrawParams {
    public IDJXDrawListener drawListener;

    public static DJXWidgetDrawParams obtain() { return new DJXWidgetDrawParams(); }

    public DJXWidgetDrawParams adOffset(int offset) { return this; }

    public DJXWidgetDrawParams drawContentType(int type) { return this; }

    public DJXWidgetDrawParams drawChannelType(int type) { return this; }

    public DJXWidgetDrawParams hideClose(boolean hide, View.OnClickListener close) { return this; }

    public DJXWidgetDrawParams hideChannelName(boolean hide) { return this; }

    public DJXWidgetDrawParams hideDramaEnter(boolean hide) { return this; }

    public DJXWidgetDrawParams hideDramaInfo(boolean hide) { return this; }

    public DJXWidgetDrawParams detailConfig(DJXDramaDetailConfig config) { return this; }

    public DJXWidgetDrawParams adListener(IDJXAdListener listener) { return this; }

    public DJXWidgetDrawParams listener(IDJXDrawListener listener) {
        drawListener = listener;
        return this;
    }
}
