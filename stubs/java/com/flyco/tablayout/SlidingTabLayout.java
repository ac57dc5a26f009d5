// Stand-in for the FlycoTabLayout library (com.flyco.tablayout):
// it hands the work to the support design library's TabLayout.
package com.flyco.tablayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** Tabs named by a ViewPager's page titles, kept in step with its pages. */
public class SlidingTabLayout extends TabLayout {

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        setupWithViewPager(viewPager);
    }
}
