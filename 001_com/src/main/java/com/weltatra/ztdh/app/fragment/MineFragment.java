package com.weltatra.ztdh.app.fragment;

import com.weltatra.ztdh.app.R;

/**
 * The mine tab, in its plainest form.
 */
public class MineFragment extends TitlePageFragment {

    public MineFragment() {
        super(R.string.title_mine);
    }
}
