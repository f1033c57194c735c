/*
 * Shows the short-video title page and, once the drama SDK has started, adds the SDK's draw feed
 * fragment into that page's root as a child. The feed is created at most once, in onViewCreated.
 * After that, visibility changes reaching this fragment are passed on to the feed fragment, and
 * the feed's play and stop callbacks start or stop the read timer.
 */
package com.weltatra.ztdh.app.fragment.csjdy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.IDJXWidget;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDrawListener;
import com.bytedance.sdk.djx.params.DJXWidgetDrawParams;
import com.weltatra.ztdh.app.R;

import java.util.Map;

import app.util.ReadTimerManager;

/**
 * The short-video page: the drama SDK's feed over the page's title (the title alone when the SDK
 * has not started). While the feed plays, its watch time is timed as READ_TYPE_DY.
 */
public class CSJDPVideoFragment extends Fragment {
    /**
     * Null until onViewCreated creates the feed. Both visibility overrides check this field before
     * forwarding.
     */
    public IDJXWidget feed;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_title_page, container, false);
        ((TextView) view.findViewById(R.id.page_title)).setText(R.string.title_short_video);
        // Gives the root the id that the child transaction below adds the feed into.
        view.setId(R.id.short_video_feed);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Returns without a feed when one exists or the SDK has not started, so only the title
        // shows. A later onViewCreated, on a new view, retries.
        if (feed != null || !DJXSdk.isStartSuccess()) {
            return;
        }
        // Play and continue start the READ_TYPE_DY timer, while pause, over and completion stop
        // it.
        feed = DJXSdk.factory().createDraw(DJXWidgetDrawParams.obtain().listener(new IDJXDrawListener() {
            @Override
            public void onDJXVideoPlay(Map play) {
                read(true);
            }

            @Override
            public void onDJXVideoContinue(Map play) {
                read(true);
            }

            @Override
            public void onDJXVideoPause(Map play) {
                read(false);
            }

            @Override
            public void onDJXVideoOver(Map play) {
                read(false);
            }

            @Override
            public void onDJXVideoCompletion(Map play) {
                read(false);
            }
        }));
        // Changes are forwarded only after feed exists, so the new feed fragment is first given
        // the current visibility state.
        feed.getFragment().setUserVisibleHint(getUserVisibleHint());
        feed.getFragment().onHiddenChanged(isHidden());
        // commit is asynchronous, so the feed fragment is attached on a later main-loop pass.
        getChildFragmentManager().beginTransaction().add(R.id.short_video_feed, feed.getFragment()).commit();
    }

    private void read(boolean playing) {
        // requireContext throws IllegalStateException if a callback arrives while this fragment is
        // detached.
        ReadTimerManager timer = ReadTimerManager.getInstance(requireContext());
        if (playing) {
            timer.start(ReadTimerManager.ReadType.READ_TYPE_DY);
        } else {
            timer.stop(ReadTimerManager.ReadType.READ_TYPE_DY);
        }
    }

    /** The feed plays only while this page is on screen. */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (feed != null) {
            feed.getFragment().setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (feed != null) {
            feed.getFragment().onHiddenChanged(hidden);
        }
    }
}
