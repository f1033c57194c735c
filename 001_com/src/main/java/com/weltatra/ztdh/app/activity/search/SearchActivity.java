package com.weltatra.ztdh.app.activity.search;

import com.weltatra.ztdh.app.R;
import com.weltatra.ztdh.app.activity.TitlePageActivity;

/**
 * The search screen, in its plainest form.
 */
public class SearchActivity extends TitlePageActivity {

    public SearchActivity() {
        super(R.string.title_search);
    }
}
