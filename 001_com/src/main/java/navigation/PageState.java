package navigation;

import android.content.Context;
import android.view.View;

/** A state a screen's content can be covered by (loading, error); a Navigator shows it. */
public abstract class PageState {

    /** The state's view; retry is the screen's listener for a tap that asks to try again. */
    public abstract View createView(Context context, View.OnClickListener retry);
}
