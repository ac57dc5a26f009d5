/*
 * Shows a two-tab pager of child fragments, a customer booking list and an angel hot list, under
 * the management title. onAttach keeps the host activity so doBusiness can set the shared header
 * text. initView fills the titles and fragments in matching order and then binds a ViewPager to a
 * SlidingTabLayout through an adapter that reads both lists by position.
 */
package com.sec.secangle.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.sec.secangle.R;
import com.sec.secangle.ui.activity.BaseActivity;
import com.sec.secangle.ui.base.BaseFragment;

import java.util.ArrayList;

/**
 * Angel management
 */

public class ManagementFrag4Angel extends BaseFragment {
    private FragmentManager fragmentManager;
    private SlidingTabLayout mTabLayout;
    private ViewPager viewPager;
    private BaseActivity baseActivity;
    private String[] mTitles ;
    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast assumes the host is a BaseActivity; any other host throws ClassCastException
        // here, and doBusiness depends on this field.
        baseActivity = ((BaseActivity) activity);

    }

    @Override
    public void initView(View view) {
        mTitles  = new String[]{"Appointment", "Hot"};
        mFragments.add(new CustomerBooking());
        mFragments.add(new Hot4AngelFragment());
        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity.
        fragmentManager = getChildFragmentManager();
        // Runs after both lists are filled, because the adapter reads them as soon as the pager
        // asks for pages.
        initTl(view);
    }

    @Override
    public void doBusiness(Context mContext) {
        baseActivity.headerNameTV.setText(getResources().getString(R.string.txt_management));
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_artist_profile;
    }


    @Override
    public void setListener() {

    }

    private void initTl(View view){
        mTabLayout = $(view, R.id.tabLayout_h);
        viewPager = $(view, R.id.viewPager_h);

        // The offscreen limit set below equals the page count (2), so both pages stay alive once
        // created and switching tabs does not rebuild them.
        MyPagerAdapter pagerAdapter = new MyPagerAdapter(fragmentManager);
        viewPager.setAdapter(pagerAdapter);
         /*set cache*/
        viewPager.setOffscreenPageLimit(mFragments.size());
        // The tab strip reads the adapter's count and titles when bound, so setAdapter must come
        // first.
        mTabLayout.setViewPager(viewPager);
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);

        }
        @Override public int getCount() {
            return mFragments.size();
        }

        @Override public CharSequence getPageTitle(int position) {
            // Uses the same index as getItem, so each fragment needs a title at its position.
            return mTitles[position];
        }

        @Override public Fragment getItem(int position) {
            // Hands back the prebuilt instance; FragmentPagerAdapter asks only when its manager
            // holds no fragment for that position.
            return mFragments.get(position);
        }
    }

}
