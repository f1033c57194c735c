/*
 * Records the most recently created or resumed activity in a static weak reference, updated from
 * activity lifecycle callbacks. The reference is cleared only when that same activity is
 * destroyed.
 */
package com.weltatra.ztdh.app.read;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/** An Application that tracks the activity now in front ({@link #getCurrentActivity()}). */
public class ReadApplication extends Application {
    /**
     * Weak, so the static field does not keep a finished activity from being garbage-collected.
     */
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // A resume overwrites the value set at creation, so returning to an older activity
                // makes it current again.
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Only the activity held right now clears the field, so destroying an older one
                // leaves the current one in place.
                if (currentActivity.get() == activity) {
                    currentActivity = new WeakReference<>(null);
                }
            }
        });
    }

    /** The activity now in front, or null when none is. */
    public static Activity getCurrentActivity() {
        return currentActivity.get();
    }
}
