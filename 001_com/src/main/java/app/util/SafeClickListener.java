package app.util;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that lets through one click per {@link #MIN_INTERVAL} ms, so a quick second
 * tap does not run the action twice.
 */
public abstract class SafeClickListener implements View.OnClickListener {
    public static final long MIN_INTERVAL = 800L;
    private long lastClick = -MIN_INTERVAL;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick < MIN_INTERVAL) {
            return;
        }
        lastClick = now;
        onSafeClick(v);
    }

    public abstract void onSafeClick(View v);
}
