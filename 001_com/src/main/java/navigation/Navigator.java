/*
 * Wraps a frame whose first child is the screen's content. navigate builds a PageState by
 * reflection and puts its view over the whole frame, hiding the content. onUiReady removes that
 * view and shows the content again. At most one page view is attached at any time, because both
 * calls first remove the current one.
 */
package navigation;

import android.view.View;
import android.view.ViewGroup;

/**
 * Shows one page state over a screen's content, which it hides meanwhile, or the content alone
 * once the screen's UI is ready.
 */
public class Navigator {
    private final ViewGroup frame;
    private final View content;
    private final View.OnClickListener retry;
    private View page;

    Navigator(ViewGroup frame, View.OnClickListener retry) {
        this.frame = frame;
        // The content is whatever child sits at index 0 when this runs, so the frame must already
        // hold it.
        this.content = frame.getChildAt(0);
        this.retry = retry;
    }

    public void navigate(Class<? extends PageState> state) {
        PageState pageState;
        try {
            // A state class needs an accessible no-argument constructor. Any reflective failure
            // becomes IllegalArgumentException, and the current page is kept.
            pageState = state.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no page state " + state, e);
        }
        // Replacing the current page, not adding another, keeps at most one state view in the
        // frame.
        removePage();
        page = pageState.createView(frame.getContext(), retry);
        frame.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // GONE rather than INVISIBLE, so the hidden content takes no layout space.
        content.setVisibility(View.GONE);
    }

    public void onUiReady() {
        removePage();
        content.setVisibility(View.VISIBLE);
    }

    private void removePage() {
        if (page != null) {
            frame.removeView(page);
            page = null;
        }
    }
}
