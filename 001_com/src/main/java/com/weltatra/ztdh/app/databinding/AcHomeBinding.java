/*
 * Wraps the inflated ac_home layout. It holds the LinearLayout root, four HomeTabItemView tabs, a
 * centre ImageView and two FrameLayouts, each found by id. Both inflate overloads end in bind, and
 * the private constructor resolves all seven views through required, so a layout that lacks any of
 * those ids fails when it is bound.
 */
package com.weltatra.ztdh.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.weltatra.ztdh.app.R;
import com.weltatra.ztdh.app.view.HomeTabItemView;

/** View binding of layout ac_home, in the shape view binding generates. */
public final class AcHomeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final HomeTabItemView tab1;

    @NonNull
    public final HomeTabItemView tab2;

    @NonNull
    public final HomeTabItemView tab3;

    @NonNull
    public final HomeTabItemView tab4;

    @NonNull
    public final ImageView ivCenter;

    @NonNull
    public final FrameLayout flFl;

    @NonNull
    public final FrameLayout homeTabContainer;

    private AcHomeBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        // required throws on the first missing id in this order, so the later views are never
        // looked up.
        this.tab1 = required(rootView, R.id.tab1);
        this.tab2 = required(rootView, R.id.tab2);
        this.tab3 = required(rootView, R.id.tab3);
        this.tab4 = required(rootView, R.id.tab4);
        this.ivCenter = required(rootView, R.id.iv_center);
        this.flFl = required(rootView, R.id.fl_fl);
        this.homeTabContainer = required(rootView, R.id.homeTabContainer);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AcHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AcHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated unattached, so the returned view is the layout's own root,
        // which bind can cast. Attaching is a separate addView, which needs a non-null parent.
        View root = inflater.inflate(R.layout.ac_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AcHomeBinding bind(@NonNull View rootView) {
        // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
        return new AcHomeBinding((LinearLayout) rootView);
    }

    private static <V extends View> V required(View rootView, int id) {
        V view = rootView.findViewById(id);
        // The message carries the missing id's resource name, which shows the maintainer which
        // view the layout lacks.
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
