package com.weltatra.ztdh.app.activity;

import com.weltatra.ztdh.app.R;

/**
 * The collection screen (opened with an int extra "type"), in its plainest form.
 */
public class CollectActivity extends TitlePageActivity {

    public CollectActivity() {
        super(R.string.title_collect);
    }
}
