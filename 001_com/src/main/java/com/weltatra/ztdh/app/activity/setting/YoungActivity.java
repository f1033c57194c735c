package com.weltatra.ztdh.app.activity.setting;

import com.weltatra.ztdh.app.R;
import com.weltatra.ztdh.app.activity.TitlePageActivity;

/**
 * The young-user mode screen, in its plainest form.
 */
public class YoungActivity extends TitlePageActivity {

    public YoungActivity() {
        super(R.string.title_young);
    }
}
