package com.sec.secangle.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates bindLayout(), then calls initView, setListener and doBusiness in that order.
 */
public abstract class BaseFragment extends Fragment {
    /** The host activity, set on attach. */
    protected Activity mActivity;
    protected String TAG = getClass().getSimpleName();

    /**
     * Runs for every attach; Fragment.onAttach(Context) then calls the deprecated
     * onAttach(Activity) that subclasses override.
     */
    @Override
    public void onAttach(Context context) {
        mActivity = (Activity) context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(bindLayout(), container, false);
        initView(view);
        setListener();
        doBusiness(mActivity);
        return view;
    }

    protected <T extends View> T $(View view, int id) {
        return view.findViewById(id);
    }

    protected abstract int bindLayout();

    protected abstract void initView(View view);

    protected abstract void setListener();

    protected abstract void doBusiness(Context mContext);
}
