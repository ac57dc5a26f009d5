/*
 * Shows four store-management tabs, with appointments, girls, the store profile and hot, in a
 * ViewPager with a SlidingTabLayout. Unlike the other management screens, initView only looks up
 * the tab strip and pager. doBusiness sets the header, fills titles and fragments, and attaches
 * the adapter, so it relies on initView having run first. The adapter reads mFragments for count
 * and pages and mTitles for labels by the same index.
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
 * Store Management
 */
public class ManagementFrag4Store extends BaseFragment {
    private FragmentManager fragmentManager;
    private SlidingTabLayout mTabLayout;
    private ViewPager viewPager;
    private BaseActivity baseActivity;
    private String[] mTitles ;
    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires a BaseActivity host; doBusiness uses it to set the header title.
        baseActivity = ((BaseActivity) activity);

    }
    @Override
    public void initView(View view) {

        // These ids belong to this screen's own layout, so the lookup succeeds only with
        // fragment_management_4_store.
        mTabLayout = view.findViewById(R.id.tabLayout_m4s);
        viewPager = view.findViewById(R.id.viewPager_m4s);



    }

    @Override
    public void doBusiness(Context mContext) {
        baseActivity.headerNameTV.setText(getResources().getString(R.string.txt_management));
        // Four titles matching the four fragments added below in the same order.
        mTitles  = new String[]{"Appointment", "Girl","Store","Hot"};

        mFragments.add(new Appointment4StoreFrag());
        // Two pages come from newInstance factories and two from constructors; the order here sets
        // the tab order.
        mFragments.add(Gril4StoreFrag.newInstance());
        mFragments.add(new StoreProfileView());
        mFragments.add(HotFragment.newInstance());
        fragmentManager = getChildFragmentManager();
        // Uses the child manager so the pages are owned by this fragment.
        MyPagerAdapter pagerAdapter = new MyPagerAdapter(fragmentManager);
        viewPager.setAdapter(pagerAdapter);
         /*set cache*/
        viewPager.setOffscreenPageLimit(mFragments.size());
        // The offscreen limit above is 4, which keeps every page once built; the tab strip is
        // linked after the adapter so it can read the titles.
        mTabLayout.setViewPager(viewPager);

    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_management_4_store;
    }


    @Override
    public void setListener() {

    }

    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);

        }
        @Override public int getCount() {
            return mFragments.size();
        }

        @Override public CharSequence getPageTitle(int position) {
            // Labels come from mTitles at the same index that getItem uses for mFragments.
            return mTitles[position];
        }

        @Override public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
