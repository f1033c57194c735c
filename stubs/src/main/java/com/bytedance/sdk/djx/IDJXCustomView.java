package com.bytedance.sdk.djx;

import android.view.View;

/** Stand-in for the drama SDK's custom feed page (the app's ad page): made once, bound each time shown. */
public interface IDJXCustomView {
    View bindHolder(int position, int dramaIndex);

    void createHolder(int position, int dramaIndex);

    void notifyListener(IDJXNotifyListener listener);

    void onDestroy();

    void selectHolder(int position, int dramaIndex);

    interface IDJXNotifyListener {
    }
}
