package com.weltatra.ztdh.app.fragment.recommend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.weltatra.ztdh.app.R;

/**
 * The recommend tab, in its plainest form: a page with its title. Its short-video and novel
 * pages, which the methods below select, come with those pages.
 */
public class RecommendFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_title_page, container, false);
        ((TextView) view.findViewById(R.id.page_title)).setText(R.string.title_recommend);
        return view;
    }

    public void onShortVideoSelected() {
    }

    public void onNovelSelected() {
    }

    /** Shows the page of the welfare watch task type. */
    public void selectWatchTask(String type) {
    }
}
