package com.bytedance.sdk.djx;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;
import com.bytedance.sdk.djx.params.DJXWidgetDrawParams;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

/**
 * Stand-in for the short-drama SDK (not rebuilt), its own service and widget factory, over the
 * catalogue at baseUrl + /api/drama/list. It has started once the catalogue answered init; before
 * that its widgets have no fragment. adPage makes the feed's ad page (null: none).
 */
public final class DJXSdk implements IDJXService {
    public static String baseUrl = "http://127.0.0.1:8080";
    public static AdPage adPage;
    public static int adInterval = 3;
    private static final DJXSdk SDK = new DJXSdk();
    private static boolean started;

    public static void init(StartListener listener) {
        get((dramas, error) -> {
            started = dramas != null;
            listener.onStartComplete(started, error);
        });
    }

    public static boolean isStartSuccess() { return started; }

    public static IDJXService service() { return SDK; }

    public static DJXSdk factory() { return SDK; }

    /** The feed over the catalogue. */
    public IDJXWidget createDraw(DJXWidgetDrawParams params) {
        return widget(new DJXPlayerFragment(params.drawListener, 0, 0));
    }

    /** One drama's player, starting at episode index (from 1). */
    public IDJXWidget createDetail(long dramaId, int index, DJXDramaDetailConfig config) {
        return widget(new DJXPlayerFragment(config.dramaListener, dramaId, index));
    }

    private static IDJXWidget widget(DJXPlayerFragment player) {
        return started ? player : new IDJXWidget() {
            @Override
            public Fragment getFragment() { return null; }

            @Override
            public void seekTo(long ms) { }
        };
    }

    @Override
    public void requestDrama(List<Long> ids, IDJXCallback<List<DJXDrama>> callback) {
        get((dramas, error) -> {
            List<DJXDrama> found = new ArrayList<>();
            for (int i = 0; dramas != null && i < dramas.size(); i++) {
                JSONObject d = dramas.get(i);
                if (ids.contains(d.optLong("id"))) found.add(new DJXDrama(d.optLong("id"), d.optString("title"), d.optInt("total")));
            }
            if (!found.isEmpty()) callback.onSuccess(found, new DJXOthers());
            else callback.onError(dramas == null ? new DJXError(-1, error) : new DJXError(404, "no such drama"));
        });
    }

    /** Fetches the catalogue on a worker thread; answers on the main thread its dramas, or null and why. */
    static void get(BiConsumer<List<JSONObject>, String> answer) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            List<JSONObject> dramas = new ArrayList<>();
            String error = null;
            try (InputStream in = new URL(baseUrl + "/api/drama/list").openStream()) {
                JSONObject body = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
                JSONArray data = body.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) dramas.add(data.getJSONObject(i));
            } catch (Exception e) {
                error = String.valueOf(e);
            }
            String failure = error;
            main.post(() -> answer.accept(failure == null ? dramas : null, failure));
        }).start();
    }

    public interface StartListener {
        void onStartComplete(boolean success, String error);
    }

    /** Makes an ad page for the feed view of a player widget (whose swipe the page may hold). */
    public interface AdPage {
        IDJXCustomView create(View feed, DJXPlayerFragment widget);
    }
}
