package com.weltatra.ztdh.app.fragment.csjdy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.weltatra.ztdh.app.R;

/**
 * The short-video page, in its plainest form: a page with its title.
 */
public class CSJDPVideoFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_title_page, container, false);
        ((TextView) view.findViewById(R.id.page_title)).setText(R.string.title_short_video);
        return view;
    }
}
