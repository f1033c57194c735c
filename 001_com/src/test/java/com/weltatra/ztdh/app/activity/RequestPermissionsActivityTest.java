/*
 * Tests the permission screen that PermissionHelper opens by feeding it Android's answer or the
 * alert dialog's buttons through Robolectric. It then checks the callback result, whether the
 * screen finishes, and the denied list kept in default shared preferences. Every request goes
 * through request(), which starts the helper from a plain activity and builds the screen from the
 * intent the helper started. answer() and click() idle the main looper so the callback has been
 * recorded in answers before the assertions run. The denied list lasts across requests in the same
 * preferences, so a permission denied earlier is handled through the settings dialog rather than a
 * system prompt.
 */
package com.weltatra.ztdh.app.activity;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;

import com.weltatra.ztdh.app.app.PermissionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import prefs.SettingStore;

@RunWith(RobolectricTestRunner.class)
public class RequestPermissionsActivityTest {
    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String AUDIO = Manifest.permission.RECORD_AUDIO;
    /**
     * Callback results in call order, shared by every request of a test, so the final assertion
     * checks the whole sequence.
     */
    private final List<String> answers = new ArrayList<>();
    /**
     * The preferences SettingStore keeps the denied list in; tests seed and inspect it here.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /** Asks for camera and audio; opens the screen PermissionHelper starts. */
    private RequestPermissionsActivity request(PermissionHelper.Tips tips) {
        // A visible activity to start the permission screen from; its shadow records the intent
        // the helper starts.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionHelper.getInstance().request(from, new String[]{CAMERA, AUDIO}, tips, new PermissionHelper.Callback() {
            public void onGranted() {
                answers.add("granted");
            }

            public void onDenied() {
                answers.add("denied");
            }
        });
        // Builds the screen from that started intent, so it receives what the helper put in it;
        // setup runs create through resume, which is when the screen either asks or shows its
        // dialog.
        return Robolectric.buildActivity(RequestPermissionsActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** Android's answer, through the activity. */
    private static void answer(RequestPermissionsActivity screen, int... results) {
        // Reuses the request code and permissions the screen actually passed, so the results array
        // lines up with them by index.
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        // Lets anything the activity posted to the main looper, such as the callback, run before
        // the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    private static void click(int button) {
        // The latest alert dialog is the one the screen showed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void grantedOnlyWhenAllAre() {
        // With tips, the top tips layout is visible and its content text is the second tips
        // argument.
        RequestPermissionsActivity screen = request(new PermissionHelper.Tips("相机", "拍摄用"));
        assertEquals(View.VISIBLE, screen.mViewBinding.layoutTopTips.getVisibility());
        assertEquals("拍摄用", screen.mViewBinding.txtContent.getText().toString());
        assertEquals(Arrays.asList(CAMERA, AUDIO), Arrays.asList(shadowOf(screen).getLastRequestedPermission().requestedPermissions));
        answer(screen, PERMISSION_GRANTED, PERMISSION_GRANTED);
        assertTrue(screen.isFinishing());

        // Without tips: camera granted and audio denied still finishes the screen, and only audio
        // is stored as denied.
        screen = request(null);
        answer(screen, PERMISSION_GRANTED, PERMISSION_DENIED);
        assertTrue(screen.isFinishing());
        assertEquals(Collections.singleton(AUDIO), SettingStore.getDeniedList(prefs));

        // An interrupted request (Android answers no results) denies all.
        SettingStore.saveDeniedList(prefs, Collections.emptyList());
        answer(request(null));
        // Starting from the emptied list, both asked permissions are stored, so the size is
        // exactly 2.
        assertEquals(2, SettingStore.getDeniedList(prefs).size());
        // One callback per request: the first grant, then two denials.
        assertEquals(Arrays.asList("granted", "denied", "denied"), answers);
    }

    @Test
    public void permanentDenialLeadsToSettings() {
        // With camera already stored as denied, the next request shows the settings dialog and
        // asks Android for nothing.
        SettingStore.saveDeniedList(prefs, Collections.singletonList(CAMERA));
        RequestPermissionsActivity screen = request(null);
        assertNull(shadowOf(screen).getLastRequestedPermission());
        // The negative button ends the screen with a denial, the first of the three answers.
        click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(screen.isFinishing());

        // Back from settings, what is granted decides.
        for (String granted : new String[]{AUDIO, CAMERA}) {
            screen = request(null);
            click(AlertDialog.BUTTON_POSITIVE);
            ShadowActivity.IntentForResult settings = shadowOf(screen).getNextStartedActivityForResult();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
            // The settings intent opens the details page of this app's own package.
            assertEquals("package:com.weltatra.ztdh.app", settings.intent.getDataString());
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
            // Both passes return RESULT_CANCELED yet end differently, so the outcome comes from
            // the permissions held at that moment, not from the result code.
            shadowOf(screen).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
            assertTrue(screen.isFinishing());
        }
        assertEquals(Arrays.asList("denied", "denied", "granted"), answers); // cancel, audio only, both

        // Camera, granted now, is asked for again in the ordinary way.
        assertEquals(CAMERA, shadowOf(request(null)).getLastRequestedPermission().requestedPermissions[0]);
    }
}
