/*
 * Checks that the video ad screen finishes when its ad is closed, skipped, or fails to load.
 * TTAdSdk's static fill flag decides whether a load succeeds, and tearDown resets it so later
 * tests get an ad.
 */
package com.weltatra.ztdh.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class VideoAdActivityTest {

    @After
    public void tearDown() {
        TTAdSdk.fill = true;
    }

    /** Opens the screen and clicks a label of the ad it shows. */
    private static VideoAdActivity showAndClick(String text) {
        VideoAdActivity screen = Robolectric.buildActivity(VideoAdActivity.class).setup().get();
        // Runs the ad's load callback so its views exist before their labels are searched.
        ShadowLooper.idleMainLooper();
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // The first view carrying the label is clicked; the screen is returned for the finishing
        // check.
        found.get(0).performClick();
        return screen;
    }

    @Test
    public void closingOrSkippingTheAdEndsTheScreen() {
        assertTrue(showAndClick("关闭").isFinishing());
        assertTrue(showAndClick("跳过").isFinishing());
    }

    @Test
    public void loadErrorIsShownAndEndsTheScreen() {
        TTAdSdk.fill = false;
        VideoAdActivity screen = Robolectric.buildActivity(VideoAdActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The toast joins the SDK's error code and message.
        assertEquals("错误码：" + TTAdSdk.NO_FILL + " 信息：no ad fill", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }
}
