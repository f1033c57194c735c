package navigation;

import android.app.Activity;
import android.view.View;

/** Gives a screen its Navigator between page states and its content. */
public class RouterManager {
    private static final RouterManager INSTANCE = new RouterManager();

    public static RouterManager getInstance() {
        return INSTANCE;
    }

    /** target's content must be set; retry gets the taps that ask to try again. */
    public Navigator create(Activity target, View.OnClickListener retry) {
        return new Navigator(target.findViewById(android.R.id.content), retry);
    }
}
