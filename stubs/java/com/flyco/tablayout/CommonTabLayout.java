// Stand-in for the FlycoTabLayout library (com.flyco.tablayout):
// it hands the work to the support design library's TabLayout.
package com.flyco.tablayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;

import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;

/** One tab per entity; the selected tab's fragment is shown in a container. */
public class CommonTabLayout extends TabLayout {

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** true: tabs share the width equally; false: each tab is as wide as its title (scrollable). */
    public void setTabSpaceEqual(boolean tabSpaceEqual) {
        setTabMode(tabSpaceEqual ? MODE_FIXED : MODE_SCROLLABLE);
    }

    /** Tab i shows fragments[i] in containerViewId; the first tab is selected. */
    public void setTabData(ArrayList<CustomTabEntity> tabEntitys, FragmentActivity fa, int containerViewId,
                           final ArrayList<Fragment> fragments) {
        final FragmentManager fragmentManager = fa.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.add(containerViewId, fragment).hide(fragment);
        }
        transaction.commit();
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                for (int i = 0; i < fragments.size(); i++) {
                    if (i == tab.getPosition()) {
                        transaction.show(fragments.get(i));
                    } else {
                        transaction.hide(fragments.get(i));
                    }
                }
                transaction.commit();
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        });
        // Adding the first tab selects it, which shows the first fragment.
        for (CustomTabEntity entity : tabEntitys) {
            addTab(newTab().setText(entity.getTabTitle()));
        }
    }
}
