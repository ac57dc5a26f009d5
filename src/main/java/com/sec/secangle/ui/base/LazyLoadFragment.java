package com.sec.secangle.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Calls onFragmentFirstVisible once per created view, when the page is first shown to the user
 * (ViewPager sets the user-visible hint). A page already visible when its view is created gets it
 * right after doBusiness.
 */
public abstract class LazyLoadFragment extends BaseFragment {
    private boolean mViewCreated;
    private boolean mShown;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mViewCreated = true;
        if (getUserVisibleHint()) {
            firstVisible();
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mViewCreated) {
            firstVisible();
        }
    }

    /** A new view has fresh, empty widgets, so it loads again when shown. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mViewCreated = false;
        mShown = false;
    }

    private void firstVisible() {
        if (!mShown) {
            mShown = true;
            onFragmentFirstVisible();
        }
    }

    protected void onFragmentFirstVisible() {
    }
}
