package com.weltatra.ztdh.app.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.library.net.http.ApiFactory;
import com.library.net.http.ApiService;

import app.util.ReadTimerManager;

/**
 * Base of the app's fragments. Its view is the view binding named by the type argument T;
 * once the view is created it calls initViews, then initData.
 */
public abstract class BaseFragment<T extends ViewBinding> extends Fragment {
    public Context mContext;
    public T binding;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = BaseActivity.inflateBinding(getClass(), BaseFragment.class, inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initData();
    }

    /** The drama feed started playing: its watch time is timed. */
    public void onPlaybackStarted() {
        ReadTimerManager.getInstance(mContext).start(ReadTimerManager.ReadType.READ_TYPE_VIDEO);
    }

    public void onPlaybackPaused() {
        ReadTimerManager.getInstance(mContext).stop(ReadTimerManager.ReadType.READ_TYPE_VIDEO);
    }

    public ApiService getApi() {
        return ApiFactory.getApi();
    }

    public abstract void initViews();

    public abstract void initData();
}
