/*
 * Builds the loading state's view for PageState: a FrameLayout that holds one ProgressBar, sized
 * to its content.
 */
package com.weltatra.ztdh.app.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import navigation.PageState;

/** The loading state: a spinner while a request is retried. */
public class RetryPage extends PageState {

    @Override
    public View createView(Context context, View.OnClickListener retry) {
        FrameLayout page = new FrameLayout(context);
        // Gravity.CENTER in the layout params centres the spinner inside the frame.
        page.addView(new ProgressBar(context), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return page;
    }
}
