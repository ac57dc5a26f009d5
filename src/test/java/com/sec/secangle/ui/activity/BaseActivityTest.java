/*
 * Checks that BaseActivity picks its management fragment by the signed-in member type. For a store
 * it also checks that the management tabs drive the ViewPager, and that the membership button
 * swaps in the Membership fragment and its header.
 */
package com.sec.secangle.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.sec.secangle.AppTestBase;
import com.sec.secangle.R;
import com.sec.secangle.ui.fragment.ManagementFrag4Angel;
import com.sec.secangle.ui.fragment.ManagementFrag4Sizhong;
import com.sec.secangle.ui.fragment.ManagementFrag4Store;
import com.sec.secangle.ui.fragment.Membership;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BaseActivityTest extends AppTestBase {

    private static Fragment shown(BaseActivity activity) {
        // The fragment currently placed in the activity's main content frame.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_content_base);
    }

    @Test
    public void storeStartsOnManagementAndSwitchesToMembership() {
        signIn(STORE);
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        assertTrue(shown(activity) instanceof ManagementFrag4Store);
        assertEquals("Management", activity.headerNameTV.getText().toString());
        TabLayout tabs = activity.findViewById(R.id.tabLayout_m4s);
        assertEquals("Girl", tabs.getTabAt(1).getText().toString());
        // Selecting a tab must move the ViewPager to the same index.
        tabs.getTabAt(1).select();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewPager_m4s)).getCurrentItem());

        activity.findViewById(R.id.tv_asBtn_membership).performClick();
        // The Membership fragment appears only after the looper has run, so the test waits for it;
        // the page then marks the member type as "(STORE)".
        waitUntil(() -> shown(activity) instanceof Membership);
        assertEquals("Membership", activity.headerNameTV.getText().toString());
        assertTrue(shows(activity.getWindow().getDecorView(), "(STORE)"));
    }

    @Test
    public void managementFollowsMemberType() {
        signIn(ANGEL);
        assertTrue(shown(Robolectric.buildActivity(BaseActivity.class).setup().get()) instanceof ManagementFrag4Angel);
        // signIn replaces the stored user before each new activity is built, so each activity
        // reads a different member type.
        signIn(SIZHONG);
        assertTrue(shown(Robolectric.buildActivity(BaseActivity.class).setup().get()) instanceof ManagementFrag4Sizhong);
    }
}
