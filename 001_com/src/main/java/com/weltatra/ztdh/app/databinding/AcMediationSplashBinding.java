/*
 * Wraps the inflated ac_mediation_splash layout: a FrameLayout root holding a TextView, skip, and
 * a FrameLayout, fm_content. inflate always goes through bind, and the private constructor
 * resolves both views through required. A layout without either id therefore fails when it is
 * bound, and the message names the missing id.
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

/** View binding of layout ac_mediation_splash, in the shape view binding generates. */
public final class AcMediationSplashBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView skip;

    @NonNull
    public final FrameLayout fmContent;

    private AcMediationSplashBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        // skip is looked up first; when it is missing, required throws before fm_content is looked
        // up.
        this.skip = required(rootView, R.id.skip);
        this.fmContent = required(rootView, R.id.fm_content);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AcMediationSplashBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AcMediationSplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached makes the returned view the layout's own root; attaching is a
        // separate addView that needs a non-null parent.
        View root = inflater.inflate(R.layout.ac_mediation_splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AcMediationSplashBinding bind(@NonNull View rootView) {
        // The layout's root must be a FrameLayout, or this cast throws ClassCastException.
        return new AcMediationSplashBinding((FrameLayout) rootView);
    }

    private static <V extends View> V required(View rootView, int id) {
        V view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
