/*
 * Base for screens that are only a titled page. A subclass passes a string resource id to the
 * constructor, and onCreate sets the shared layout and shows that string in its page_title view.
 */
package com.weltatra.ztdh.app.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.weltatra.ztdh.app.R;

/**
 * A screen in its plainest form: a page with its title.
 */
public abstract class TitlePageActivity extends AppCompatActivity {
    private final int title;

    protected TitlePageActivity(int title) {
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_title_page);
        ((TextView) findViewById(R.id.page_title)).setText(title);
    }
}
