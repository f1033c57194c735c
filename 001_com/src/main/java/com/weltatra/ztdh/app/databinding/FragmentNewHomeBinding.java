/*
 * Binds the fragment_new_home layout, whose root must be a FrameLayout, to typed fields for its
 * pager, indicator, action rows, counters and text views. Both inflate overloads lead to bind,
 * which runs the private constructor, and the constructor resolves every field through required. A
 * view missing from the layout therefore fails at bind time, not when a field is first used.
 */
package com.weltatra.ztdh.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;
import com.weltatra.ztdh.app.R;
import com.weltatra.ztdh.app.view.FoldTextView;
import net.lucode.hackware.magicindicator.MagicIndicator;

/** View binding of layout fragment_new_home, in the shape view binding generates. */
public final class FragmentNewHomeBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ViewPager viewPager;

    @NonNull
    public final MagicIndicator magicIndicator;

    @NonNull
    public final RelativeLayout playGroup;

    @NonNull
    public final TextView ivSearch;

    @NonNull
    public final RelativeLayout rlCollect;

    @NonNull
    public final RelativeLayout rlZan;

    @NonNull
    public final RelativeLayout rlForward;

    @NonNull
    public final ImageView ivZan;

    @NonNull
    public final ImageView ivCollect;

    @NonNull
    public final TextView tvZanCount;

    @NonNull
    public final TextView tvCollectCount;

    @NonNull
    public final TextView tvForwardCount;

    @NonNull
    public final TextView beian;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView totleNum;

    @NonNull
    public final TextView type;

    @NonNull
    public final FoldTextView tvDesc;

    @NonNull
    public final TextView tvMore;

    /**
     * Each lookup uses the field's declared type as V, so a view of another class under that id
     * throws ClassCastException on assignment.
     */
    private FragmentNewHomeBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        this.viewPager = required(rootView, R.id.view_pager);
        this.magicIndicator = required(rootView, R.id.magic_indicator);
        this.playGroup = required(rootView, R.id.play_group);
        this.ivSearch = required(rootView, R.id.iv_search);
        this.rlCollect = required(rootView, R.id.rl_collect);
        this.rlZan = required(rootView, R.id.rl_zan);
        this.rlForward = required(rootView, R.id.rl_forward);
        this.ivZan = required(rootView, R.id.iv_zan);
        this.ivCollect = required(rootView, R.id.iv_collect);
        this.tvZanCount = required(rootView, R.id.tv_zan_count);
        this.tvCollectCount = required(rootView, R.id.tv_collect_count);
        this.tvForwardCount = required(rootView, R.id.tv_forward_count);
        this.beian = required(rootView, R.id.beian);
        this.tvTitle = required(rootView, R.id.tv_title);
        this.totleNum = required(rootView, R.id.totle_num);
        this.type = required(rootView, R.id.type);
        this.tvDesc = required(rootView, R.id.tv_desc);
        this.tvMore = required(rootView, R.id.tv_more);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentNewHomeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's layout params stay unresolved until a caller adds
        // it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentNewHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root, which bind needs,
        // rather than the parent.
        View root = inflater.inflate(R.layout.fragment_new_home, parent, false);
        if (attachToParent) {
            // An attachToParent of true needs a non-null parent, or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentNewHomeBinding bind(@NonNull View rootView) {
        // Any root that is not a FrameLayout throws ClassCastException here.
        return new FragmentNewHomeBinding((FrameLayout) rootView);
    }

    /**
     * findViewById searches rootView and all its descendants, returning the first match for id.
     */
    private static <V extends View> V required(View rootView, int id) {
        V view = rootView.findViewById(id);
        if (view == null) {
            // The message carries the full resource name of id, for example
            // "package:id/view_pager", so the missing view can be found in the layout.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
