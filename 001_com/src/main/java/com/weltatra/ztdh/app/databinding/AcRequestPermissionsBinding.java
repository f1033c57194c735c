/*
 * Wraps the inflated ac_request_permissions layout: a LinearLayout root holding a LinearLayout,
 * layout_top_tips, and two TextViews, txtContent and txtTitle. inflate always goes through bind,
 * which looks the three ids up in turn inside a labelled block. A failed lookup leaves the block,
 * and the exception after the block names the id that was missing.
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

/** View binding of layout ac_request_permissions, in the shape view binding generates. */
public final class AcRequestPermissionsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout layoutTopTips;

    @NonNull
    public final TextView txtContent;

    @NonNull
    public final TextView txtTitle;

    private AcRequestPermissionsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutTopTips,
                                        @NonNull TextView txtContent, @NonNull TextView txtTitle) {
        this.rootView = rootView;
        this.layoutTopTips = layoutTopTips;
        this.txtContent = txtContent;
        this.txtTitle = txtTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AcRequestPermissionsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AcRequestPermissionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached makes the returned view the layout's own root; attaching is a
        // separate addView that needs a non-null parent.
        View root = inflater.inflate(R.layout.ac_request_permissions, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AcRequestPermissionsBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so when a break leaves the block it still holds the id
        // that failed, and the later views are not looked up.
        missingId:
        {
            id = R.id.layout_top_tips;
            LinearLayout layoutTopTips = rootView.findViewById(id);
            if (layoutTopTips == null) {
                break missingId;
            }
            id = R.id.txtContent;
            TextView txtContent = rootView.findViewById(id);
            if (txtContent == null) {
                break missingId;
            }
            id = R.id.txtTitle;
            TextView txtTitle = rootView.findViewById(id);
            if (txtTitle == null) {
                break missingId;
            }
            // Reached only when all three lookups succeed; the root must be a LinearLayout or the
            // cast throws ClassCastException.
            return new AcRequestPermissionsBinding((LinearLayout) rootView, layoutTopTips, txtContent, txtTitle);
        }
        // Reached only through a break. For example, a missing txtContent leaves id equal to
        // R.id.txtContent, and that id's resource name goes into the message.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
