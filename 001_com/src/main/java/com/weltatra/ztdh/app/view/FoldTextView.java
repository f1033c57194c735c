package com.weltatra.ztdh.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * The feed's description: two lines when folded, all of them when expanded.
 */
public class FoldTextView extends TextView {

    public FoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the text folded or expanded; a listener, if given, hears taps on it. */
    public void setContent(String text, boolean expanded, View.OnClickListener listener) {
        setText(text);
        setMaxLines(expanded ? Integer.MAX_VALUE : 2);
        if (listener != null) {
            setOnClickListener(listener);
        }
    }
}
