/*
 * Plays a drama in the drama SDK's detail widget inside this activity, starting from the intent's
 * extras. The SDK's play, seek and duration callbacks keep the title showing the episode and the
 * time.
 */
package com.weltatra.ztdh.app.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.IDJXWidget;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener;
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig;
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode;
import com.weltatra.ztdh.app.R;

import java.util.Map;

/**
 * The drama player: the drama SDK's detail widget on the drama of the extra "id", from the
 * episode "episodeIndex" (from 1) at "duration" ms (-1: its start), under the title, episode and
 * position playing.
 */
public class PlayerActivity extends AppCompatActivity {
    private IDJXWidget widget;
    private TextView title;
    private String episode = "";
    /**
     * Milliseconds to seek the first played episode to; -1 or less means no seek.
     */
    private long seek;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_player);
        title = findViewById(R.id.page_title);
        // With no "duration" extra the default -1 means playing from the start.
        seek = getIntent().getIntExtra("duration", -1);
        DJXDramaDetailConfig config = DJXDramaDetailConfig.obtain(DJXDramaUnlockAdMode.MODE_SPECIFIC, 20, null)
                .listener(new IDJXDramaListener() {
                    @Override
                    public void onDJXVideoPlay(Map play) {
                        // Builds the label from the SDK's play map, e.g. title "X" and index 3
                        // give "X 第3集".
                        episode = play.get("title") + " 第" + play.get("index") + "集";
                        // The clock restarts at 00:00 for each new episode.
                        show(0);
                        // Only the first episode played starts at the position asked for.
                        if (seek > 0) {
                            widget.seekTo(seek);
                        }
                        // Clearing the value stops later episodes in the same session from jumping
                        // to the first one's position.
                        seek = -1;
                    }

                    @Override
                    public void onDJXSeekTo(int position, long time) {
                        show(time);
                    }

                    @Override
                    public void onDurationChange(long current) {
                        show(current);
                    }
                });
        // The defaults are drama id 0 and episode 1 when the extras are missing.
        widget = DJXSdk.factory().createDetail(getIntent().getIntExtra("id", 0), getIntent().getIntExtra("episodeIndex", 1), config);
        // Without a fragment from the SDK, the player container stays empty.
        if (widget.getFragment() != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.player, widget.getFragment()).commit();
        }
    }

    private void show(long ms) {
        // Minutes are not capped at 59, e.g. 125000 ms gives "02:05" and 3725000 ms gives "62:05".
        title.setText(String.format("%s %02d:%02d", episode, ms / 60000, ms / 1000 % 60));
    }
}
