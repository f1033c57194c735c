package androidx.viewbinding;

import android.view.View;

/**
 * Stand-in for AndroidX view binding's ViewBinding (androidx.databinding:viewbinding), which no
 * reachable registry serves: the interface every generated binding class implements.
 */
public interface ViewBinding {
    View getRoot();
}
