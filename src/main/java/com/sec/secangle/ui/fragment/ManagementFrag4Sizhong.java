/*
 * Shows a three-tab pager of child fragments, with booking, hot and discover pages, under the
 * management title. The host activity is kept in onAttach for doBusiness to set the header.
 * initView builds titles and fragments in step, then attaches a pager adapter and links the
 * SlidingTabLayout to the ViewPager. The adapter counts pages from mFragments and labels them from
 * mTitles, so the two must stay the same length and order.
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

public class ManagementFrag4Sizhong extends BaseFragment {

    private FragmentManager fragmentManager;
    private SlidingTabLayout mTabLayout;
    private ViewPager viewPager;
    private BaseActivity baseActivity;
    private String[] mTitles ;
    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host is not a BaseActivity; the header update in
        // doBusiness needs this reference.
        baseActivity = ((BaseActivity) activity);

    }

    @Override
    public void initView(View view) {

        // Three titles for the three fragments added next; position 0 is Appointment, 1 Hot and 2
        // Discover.
        mTitles  = new String[]{"Appointment", "Hot","Discover"};
        mFragments.add(new CustomerBooking());
        mFragments.add(new Hot4SizhongFragment());
        mFragments.add(new DiscoverFragment());
        // Pages are managed by this fragment's child manager, not the activity's.
        fragmentManager = getChildFragmentManager();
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

        // With the offscreen limit set to 3 below, all pages are kept after first creation, so
        // none is destroyed when the user switches tabs.
        MyPagerAdapter pagerAdapter = new MyPagerAdapter(fragmentManager);
        viewPager.setAdapter(pagerAdapter);
         /*set cache*/
        viewPager.setOffscreenPageLimit(mFragments.size());
        // Bound last so the tab strip sees the adapter and its page titles.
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
            // A position past the end of mTitles throws, so a new fragment needs a new title.
            return mTitles[position];
        }

        @Override public Fragment getItem(int position) {
            // Returns the stored instance, created once in initView.
            return mFragments.get(position);
        }
    }

}
