/*
 * Stores the SDK mall page and finishes setup through InitFragmentsCallback. The first tab is
 * shown only when no array existed yet (null or empty), so a rebuild keeps the current page. A
 * mall error always resets to the first tab, and slot 3 keeps any earlier mall page.
 */
package com.weltatra.ztdh.app.activity;

import androidx.fragment.app.Fragment;

import com.weltetor.sdk.interfaces.WelteTorSdkCallback;

public class MallFragmentCallback extends WelteTorSdkCallback<Fragment> {

    public final InitFragmentsCallback initCallback;

    public MallFragmentCallback(InitFragmentsCallback initCallback) {
        this.initCallback = initCallback;
    }

    @Override
    public void onSuccess(Fragment data, Integer code, String message) {
        super.onSuccess(data, code, message);
        this.initCallback.homeActivity.weltetorMallHomeFragment = data;
        boolean showFirst = (initCallback.homeActivity.fragments == null || initCallback.homeActivity.fragments.length == 0);

        initCallback.setupFragments(showFirst);

    }

    @Override
    public void onError(Integer code, String message) {
        super.onError(code, message);
        initCallback.setupFragments(true);
    }
}
