/*
 * Walks the app's launch sequence under Robolectric: each activity is built with the intent that
 * started it, and the main looper runs in 50 ms steps for up to 5 s until a next activity is
 * started. At the 3 s mark a screenshot is saved and any popup's agree button is tapped; the walk
 * ends when an activity starts nothing within its 5 s.
 */
package com.weltatra.ztdh.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start (surefire's defaults skip its name): as the host, it launches the launcher
 * activity and each one the app starts; a user agrees to the privacy popup. Saves target/NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        TestServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (next != null) {
            Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            next = null;
            // Each pass advances the looper clock 50 ms and also sleeps 50 ms of real time, so
            // work on other threads can finish and post back.
            for (int ms = 0; next == null && ms < 5000; ms += 50) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
                // The 3000 mark is reached only when nothing started in the first 3 s; the
                // screenshot includes the popup only if it is showing, and a popup without tv_sure
                // is left alone.
                if (ms == 3000) {
                    Dialog popup = ShadowDialog.getLatestDialog();
                    save(activity, popup != null && popup.isShowing() ? popup : null);
                    View agree = popup == null ? null : popup.findViewById(R.id.tv_sure);
                    if (agree != null) agree.performClick();
                }
                next = shadowOf(app).getNextStartedActivity();
            }
        }
    }

    private static void save(Activity activity, Dialog popup) throws Exception {
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (popup != null) {
            View window = popup.getWindow().getDecorView();
            // Centres the popup's window over the screen, since the dialog's decor view is drawn
            // apart from the activity's.
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        String file = "target/" + activity.getClass().getSimpleName() + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("001_com/" + file);
    }
}
