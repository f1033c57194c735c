package com.weltatra.ztdh.app.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.weltatra.ztdh.app.R;

import navigation.PageState;

/** The error state: a message; a tap on it asks to try again. */
public class ErrorHandler extends PageState {

    @Override
    public View createView(Context context, View.OnClickListener retry) {
        TextView page = new TextView(context);
        page.setGravity(Gravity.CENTER);
        page.setText(R.string.page_error_retry);
        page.setOnClickListener(retry);
        return page;
    }
}
