package com.weltatra.ztdh.app.fragment.csjnov;

import com.weltatra.ztdh.app.R;
import com.weltatra.ztdh.app.base.BaseFragment;
import com.weltatra.ztdh.app.databinding.LayoutTitlePageBinding;

import app.util.ReadTimerManager;

/**
 * The novel page, in its plainest form: a page with its title. While it is on screen (resumed and
 * neither it nor the page holding it hidden), its reading time is timed as READ_TYPE_BOOK.
 */
public class CSJNovVideoFragment2 extends BaseFragment<LayoutTitlePageBinding> {

    @Override
    public void initViews() {
        binding.pageTitle.setText(R.string.title_novel);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        read(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        read(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        read(!hidden && isResumed());
    }

    private void read(boolean shown) {
        ReadTimerManager timer = ReadTimerManager.getInstance(mContext);
        if (shown && !isHidden() && (getParentFragment() == null || !getParentFragment().isHidden())) {
            timer.start(ReadTimerManager.ReadType.READ_TYPE_BOOK);
        } else {
            timer.stop(ReadTimerManager.ReadType.READ_TYPE_BOOK);
        }
    }
}
