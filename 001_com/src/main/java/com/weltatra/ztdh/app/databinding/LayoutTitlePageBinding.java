/*
 * Binds layout_title_page, a FrameLayout root holding the page_title text view. Unlike a required
 * lookup, the title is taken as found, so pageTitle is null when the layout has no page_title
 * view.
 */
package com.weltatra.ztdh.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.weltatra.ztdh.app.R;

/** View binding of layout layout_title_page, in the shape view binding generates. */
public final class LayoutTitlePageBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView pageTitle;

    private LayoutTitlePageBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        this.pageTitle = rootView.findViewById(R.id.page_title);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutTitlePageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached and adds the root afterwards, so the binding always wraps the
        // layout's own root. A true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_title_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new LayoutTitlePageBinding((FrameLayout) root);
    }
}
