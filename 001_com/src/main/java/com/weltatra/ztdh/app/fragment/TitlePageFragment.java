/*
 * Shows layout_title_page with its page_title text set from the string resource passed to the
 * constructor.
 */
package com.weltatra.ztdh.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.weltatra.ztdh.app.R;

/**
 * A tab in its plainest form: a page with its title.
 */
public abstract class TitlePageFragment extends Fragment {
    /**
     * A string resource id, passed to setText.
     */
    private final int title;

    protected TitlePageFragment(int title) {
        this.title = title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.layout_title_page, container, false);
        ((TextView) view.findViewById(R.id.page_title)).setText(title);
        return view;
    }
}
