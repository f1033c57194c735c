/*
 * Wraps the inflated ac_login_phonenew layout: a LinearLayout root holding a CheckBox, a
 * LinearLayout and two TextViews. inflate always goes through bind, which looks up all four ids
 * and checks them together before handing them to the private constructor. The result is a binding
 * whose fields are all non-null.
 */
package com.weltatra.ztdh.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.weltatra.ztdh.app.R;

/** View binding of layout ac_login_phonenew, in the shape view binding generates. */
public final class AcLoginPhonenewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CheckBox ckBox;

    @NonNull
    public final LinearLayout llTip;

    @NonNull
    public final TextView tvLogin;

    @NonNull
    public final TextView tvOther;

    private AcLoginPhonenewBinding(@NonNull LinearLayout rootView, @NonNull CheckBox ckBox, @NonNull LinearLayout llTip,
                                   @NonNull TextView tvLogin, @NonNull TextView tvOther) {
        this.rootView = rootView;
        this.ckBox = ckBox;
        this.llTip = llTip;
        this.tvLogin = tvLogin;
        this.tvOther = tvOther;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AcLoginPhonenewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AcLoginPhonenewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached makes the returned view the layout's own root, which bind can cast.
        // Attaching is a separate addView and needs a non-null parent.
        View root = inflater.inflate(R.layout.ac_login_phonenew, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AcLoginPhonenewBinding bind(@NonNull View rootView) {
        CheckBox ckBox = rootView.findViewById(R.id.ck_box);
        LinearLayout llTip = rootView.findViewById(R.id.ll_tip);
        TextView tvLogin = rootView.findViewById(R.id.tv_login);
        TextView tvOther = rootView.findViewById(R.id.tv_other);
        // All four lookups run before one combined check, so the exception names the layout rather
        // than which of ck_box, ll_tip, tv_login or tv_other is absent.
        if (ckBox == null || llTip == null || tvLogin == null || tvOther == null) {
            throw new NullPointerException("Missing a required view in " + rootView.getResources().getResourceName(R.layout.ac_login_phonenew));
        }
        // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
        return new AcLoginPhonenewBinding((LinearLayout) rootView, ckBox, llTip, tvLogin, tvOther);
    }
}
