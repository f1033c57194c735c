package com.weltatra.ztdh.app.fragment.recommend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.weltatra.ztdh.app.R;
import com.weltatra.ztdh.app.fragment.csjdy.CSJDPVideoFragment;
import com.weltatra.ztdh.app.fragment.csjnov.CSJNovVideoFragment2;

/**
 * The recommend tab: its short-video and novel pages under a row of their titles, one page on
 * screen (the short-video page first). A page selected before the view exists shows once it does.
 */
public class RecommendFragment extends Fragment {
    public final CSJDPVideoFragment shortVideo = new CSJDPVideoFragment();
    public final CSJNovVideoFragment2 novel = new CSJNovVideoFragment2();
    private Fragment shown = shortVideo;
    private TextView[] titles;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend, container, false);
        titles = new TextView[]{view.findViewById(R.id.tab_short_video), view.findViewById(R.id.tab_novel)};
        titles[0].setOnClickListener(v -> onShortVideoSelected());
        titles[1].setOnClickListener(v -> onNovelSelected());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        getChildFragmentManager().beginTransaction()
                .add(R.id.recommend_pages, shortVideo)
                .add(R.id.recommend_pages, novel)
                .commitNow();
        select(shown);
    }

    public void onShortVideoSelected() {
        select(shortVideo);
    }

    public void onNovelSelected() {
        select(novel);
    }

    /** Shows the page of the welfare watch task type: "novel" the novel page, any other the short videos. */
    public void selectWatchTask(String type) {
        select("novel".equals(type) ? novel : shortVideo);
    }

    private void select(Fragment page) {
        shown = page;
        if (getView() == null) {
            return;
        }
        getChildFragmentManager().beginTransaction().hide(page == novel ? shortVideo : novel).show(page).commitNow();
        int on = ContextCompat.getColor(requireContext(), R.color.main_important_color);
        int off = ContextCompat.getColor(requireContext(), R.color.main_text_detail_color_night);
        titles[0].setTextColor(page == novel ? off : on);
        titles[1].setTextColor(page == novel ? on : off);
    }

    /** The tab hidden or shown: the page on screen is told, so that its feed or read timer follows. */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (getView() != null) {
            shown.onHiddenChanged(hidden);
        }
    }
}
