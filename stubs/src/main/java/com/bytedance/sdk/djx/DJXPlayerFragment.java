package com.bytedance.sdk.djx;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.djx.interfaces.listener.IDJXPlayListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the drama SDK's player widget (no video is decoded). As the feed (no drama id) its
 * pages are the catalogue's dramas at episode 1, with the app's ad page after every
 * DJXSdk.adInterval dramas; as one drama's player, that drama's episodes, from the one asked for.
 * An episode shows as a plain page (cover placeholder, title, episode). swipeTo changes page as a
 * swipe does unless the swipe is held. The page on screen plays while the widget is resumed,
 * visible and not paused by a tap on it, telling play, position, pause, continue and completion.
 */
public class DJXPlayerFragment extends Fragment implements IDJXWidget {
    private final IDJXPlayListener listener;
    private final long dramaId;
    private final int startIndex;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private final List<Page> pages = new ArrayList<>();
    private FrameLayout root;
    private int current = -1;
    private int dramas;
    private boolean swipeEnabled = true;
    private boolean resumed;
    private boolean hidden;
    private boolean started;
    private boolean playing;
    private boolean paused;
    private long position;

    /** An episode's page (play map, length in ms) or, with no play map, an ad page. */
    private static final class Page {
        Map<String, Object> play;
        long millis;
        int dramaIndex;
        IDJXCustomView ad;
    }

    public DJXPlayerFragment() {
        this(null, 0, 0);
    }

    DJXPlayerFragment(IDJXPlayListener listener, long dramaId, int startIndex) {
        this.listener = listener != null ? listener : new IDJXPlayListener() { };
        this.dramaId = dramaId;
        this.startIndex = startIndex;
    }

    @Override
    public Fragment getFragment() { return this; }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        root = new FrameLayout(requireContext());
        root.setBackgroundColor(Color.BLACK);
        if (pages.isEmpty()) load();
        else show();
        return root;
    }

    /** Lets the user swipe off the page on screen, or holds the swipe. */
    public void setSwipeEnabled(boolean enabled) { swipeEnabled = enabled; }

    /** Goes to page index as a swipe does; false when held or there is no such page. */
    public boolean swipeTo(int index) {
        if (!swipeEnabled || index < 0 || index >= pages.size() || index == current) return false;
        select(index);
        return true;
    }

    @Override
    public void seekTo(long ms) {
        if (current >= 0 && pages.get(current).play != null) {
            position = Math.max(0, Math.min(ms, pages.get(current).millis));
            listener.onDJXSeekTo(current, position);
            refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        refresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        refresh();
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        main.removeCallbacks(tick);
        playing = false;
        root = null;
        for (Page page : pages) if (page.ad != null) page.ad.onDestroy();
    }

    private void load() {
        Map<String, Object> request = new HashMap<>();
        listener.onDJXRequestStart(request);
        DJXSdk.get((list, error) -> {
            if (root == null) return;
            if (list == null) {
                listener.onDJXRequestFail(-1, error, request);
                return;
            }
            List<Map<String, Object>> added = new ArrayList<>();
            for (JSONObject drama : list) {
                JSONArray episodes = drama.optJSONArray("episodes");
                int last = dramaId == 0 ? 1 : drama.optLong("id") == dramaId ? episodes.length() : 0;
                for (int i = 1; i <= last; i++) added.add(add(drama, episodes.optJSONObject(i - 1), i));
            }
            if (added.isEmpty()) {
                listener.onDJXRequestFail(404, "no such drama", request);
                return;
            }
            listener.onDJXRequestSuccess(added);
            select(Math.max(0, Math.min(startIndex, pages.size()) - 1));
        });
    }

    private Map<String, Object> add(JSONObject drama, JSONObject episode, int index) {
        if (dramaId == 0 && DJXSdk.adPage != null && (pages.size() + 1) % (DJXSdk.adInterval + 1) == 0) {
            Page ad = new Page();
            ad.dramaIndex = dramas;
            pages.add(ad);
        }
        Page page = new Page();
        page.play = new HashMap<>();
        page.play.put("drama_id", drama.optLong("id"));
        page.play.put("group_id", episode.optLong("group_id"));
        page.play.put("index", index);
        page.play.put("title", drama.optString("title"));
        page.play.put("total", drama.optInt("total"));
        page.play.put("type", drama.optString("type"));
        page.play.put("desc", drama.optString("desc"));
        page.play.put("cover_image", DJXSdk.baseUrl + drama.optString("cover"));
        page.millis = episode.optLong("seconds") * 1000;
        page.dramaIndex = dramas++;
        pages.add(page);
        return page.play;
    }

    private void select(int index) {
        Page old = current < 0 ? null : pages.get(current);
        if (old != null && old.play != null && started) {
            main.removeCallbacks(tick);
            playing = false;
            listener.onDJXVideoOver(old.play);
        }
        Page page = pages.get(index);
        current = index;
        position = 0;
        started = false;
        paused = false;
        if (old != null) listener.onDJXPageChange(index, page.play != null ? page.play : new HashMap<>());
        show();
        if (page.ad != null) page.ad.selectHolder(index, page.dramaIndex);
        refresh();
    }

    private void show() {
        if (root == null || current < 0) return;
        Page page = pages.get(current);
        Context context = root.getContext();
        View view;
        if (page.play == null) {
            if (page.ad == null) {
                page.ad = DJXSdk.adPage.create(root, this);
                page.ad.createHolder(current, page.dramaIndex);
            }
            view = page.ad.bindHolder(current, page.dramaIndex);
        } else {
            ColorDrawable cover = new ColorDrawable(Color.DKGRAY);
            cover.setBounds(0, 0, 480, 660);
            TextView title = new TextView(context);
            title.setCompoundDrawables(null, cover, null, null);
            title.setText(page.play.get("title") + " 第" + page.play.get("index") + "集");
            title.setTextColor(Color.WHITE);
            title.setGravity(Gravity.CENTER);
            FrameLayout episode = new FrameLayout(context);
            episode.addView(title, new FrameLayout.LayoutParams(-1, -1));
            View custom = listener.createCustomView(episode, page.play);
            if (custom != null) episode.addView(custom);
            episode.setOnClickListener(v -> {
                paused = !paused;
                refresh();
            });
            view = episode;
        }
        root.removeAllViews();
        if (view != null) root.addView(view, new FrameLayout.LayoutParams(-1, -1));
    }

    /** Plays or stops the page on screen as the widget's state now asks. */
    private void refresh() {
        Page page = current < 0 ? null : pages.get(current);
        boolean play = page != null && page.play != null && resumed && !hidden && getUserVisibleHint()
                && !paused && position < page.millis;
        if (play == playing) return;
        playing = play;
        main.removeCallbacks(tick);
        if (play) {
            main.postDelayed(tick, 1000);
            if (started) {
                listener.onDJXVideoContinue(page.play);
            } else {
                started = true;
                listener.onDJXVideoPlay(page.play);
            }
        } else if (position < page.millis) {
            listener.onDJXVideoPause(page.play);
        }
    }

    /**
     * Playback here is only a clock, unlike the drama SDK's player, which plays the episode's
     * video: each second on the main thread the position moves 1000 ms, capped at the episode's
     * length, so a 90-second episode (millis 90000) reports completion after 90 ticks.
     */
    private void tick() {
        Page page = pages.get(current);
        position = Math.min(position + 1000, page.millis);
        listener.onDurationChange(position);
        if (position < page.millis) {
            main.postDelayed(tick, 1000);
            return;
        }
        playing = false;
        listener.onDJXVideoCompletion(page.play);
    }
}
