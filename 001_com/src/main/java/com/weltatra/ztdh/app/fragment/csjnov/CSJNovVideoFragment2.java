package com.weltatra.ztdh.app.fragment.csjnov;

import com.weltatra.ztdh.app.R;
import com.weltatra.ztdh.app.base.BaseFragment;
import com.weltatra.ztdh.app.databinding.LayoutTitlePageBinding;

/**
 * The novel page, in its plainest form: a page with its title.
 */
public class CSJNovVideoFragment2 extends BaseFragment<LayoutTitlePageBinding> {

    @Override
    public void initViews() {
        binding.pageTitle.setText(R.string.title_novel);
    }

    @Override
    public void initData() {
    }
}
