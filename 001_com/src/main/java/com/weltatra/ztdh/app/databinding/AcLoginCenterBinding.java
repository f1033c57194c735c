/*
 * Wraps the inflated ac_login_center layout, which holds a LinearLayout root and one TextView,
 * tv_title. inflate always goes through bind, which looks tv_title up once and passes it to the
 * private constructor. A layout without that id fails at bind time with an exception naming the
 * id.
 */
package com.weltatra.ztdh.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.weltatra.ztdh.app.R;

/** View binding of layout ac_login_center, in the shape view binding generates. */
public final class AcLoginCenterBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvTitle;

    private AcLoginCenterBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AcLoginCenterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AcLoginCenterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached makes the returned view the layout's own root; attaching is then a
        // separate addView on a parent that must be non-null.
        View root = inflater.inflate(R.layout.ac_login_center, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AcLoginCenterBinding bind(@NonNull View rootView) {
        TextView tvTitle = rootView.findViewById(R.id.tv_title);
        if (tvTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_title));
        }
        // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
        return new AcLoginCenterBinding((LinearLayout) rootView, tvTitle);
    }
}
