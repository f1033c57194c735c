package ads;

import android.app.Activity;

import com.weltetor.sdk.interfaces.OnAdControlCallback;

/** The ads the SDK's pages ask the app for. */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /** A reward video for the SDK's page, answered through callback (it comes with the SDK pages' ads). */
    public void showRewardAd(Activity activity, OnAdControlCallback callback) {
    }
}
