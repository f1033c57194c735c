package com.weltatra.ztdh.app.fragment;

import com.weltatra.ztdh.app.R;

/**
 * The money tab, in its plainest form.
 */
public class MoneyFragment extends TitlePageFragment {

    public MoneyFragment() {
        super(R.string.title_money);
    }
}
