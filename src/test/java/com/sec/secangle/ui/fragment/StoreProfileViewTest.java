/*
 * Signs in as the store and checks that page 2 of viewPager_m4s shows each of five profile texts;
 * each assertion's message is the text itself, so a failure names the one that is missing.
 */
package com.sec.secangle.ui.fragment;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.sec.secangle.AppTestBase;
import com.sec.secangle.R;
import com.sec.secangle.ui.activity.BaseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StoreProfileViewTest extends AppTestBase {

    @Test
    public void storeSeesItsOwnProfile() {
        signIn(STORE);
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        View view = page(activity, R.id.viewPager_m4s, 2).getView();
        for (String s : new String[]{"Rose Club", "rose@club.example", "555-0100", "12 Garden Rd", "Store of angels"}) {
            assertTrue(s, shows(view, s));
        }
    }
}
