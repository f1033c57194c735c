package com.bytedance.sdk.djx;

import androidx.fragment.app.Fragment;

/** Stand-in for a drama SDK widget: its fragment (null before the SDK started) and its seek. */
public interface IDJXWidget {
    Fragment getFragment();

    void seekTo(long ms);
}
