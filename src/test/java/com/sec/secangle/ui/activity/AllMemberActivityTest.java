/*
 * Checks that the membership screen makes one tab per member type and shows each tab's combos in
 * its own fragment. With no money, buying a combo opens AddMoney. After StubServer funds the user,
 * the purchase changes the user's member type and extends the end time, then the activity
 * finishes.
 */
package com.sec.secangle.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.sec.secangle.AppTestBase;
import com.sec.secangle.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

public class AllMemberActivityTest extends AppTestBase {

    /** The combo grid of the fragment shown in fl_layout_combo_am, laid out. */
    private static RecyclerView shownCombos(AllMemberActivity a) {
        // Each tab's fragment sits in this frame, and only the selected one is visible. The
        // assertNull fails if more than one is.
        ViewGroup box = a.findViewById(R.id.fl_layout_combo_am);
        RecyclerView rv = null;
        for (int i = 0; i < box.getChildCount(); i++) {
            if (box.getChildAt(i).getVisibility() == View.VISIBLE) {
                assertNull(rv);
                rv = box.getChildAt(i).findViewById(R.id.recyclerView_member_combo);
            }
        }
        // A fixed 1080x2000 layout makes the grid bind its rows, so shows and
        // findViewHolderForAdapterPosition can see them.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 2000);
        return rv;
    }

    private static boolean combosShown(AllMemberActivity a, String... texts) {
        RecyclerView rv = shownCombos(a);
        for (String t : texts) {
            if (!shows(rv, t)) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void tabsPerTypeShowTheirCombosAndBuyOne() {
        signIn(ANGEL);
        AllMemberActivity a = Robolectric.buildActivity(AllMemberActivity.class).setup().get();
        TabLayout tabs = a.findViewById(R.id.commonTabLayout_all_member);
        // The tabs come from a server response, so the test waits until all three exist.
        waitUntil(() -> tabs.getTabCount() == 3);
        assertEquals("Store", tabs.getTabAt(0).getText());
        assertEquals("Personal", tabs.getTabAt(2).getText());
        ShadowLooper.idleMainLooper();
        assertTrue(combosShown(a, "30 Days", "90 Days", "$80", "$100", "save 20", "$270"));

        tabs.getTabAt(2).select();
        ShadowLooper.idleMainLooper();
        assertTrue(combosShown(a, "$35", "$40", "save 5", "$110"));
        // The Store price is gone, so the grid shown really changed with the tab.
        assertFalse(shows(shownCombos(a), "$80"));

        // With no balance, buying starts AddMoney asking for amount "0" in "$" instead of buying.
        shownCombos(a).findViewHolderForAdapterPosition(0).itemView.performClick();
        clickOk();
        Intent addMoney = waitForStarted(a);
        assertEquals(AddMoney.class.getName(), addMoney.getComponent().getClassName());
        assertEquals("0", addMoney.getStringExtra("amount"));
        assertEquals("$", addMoney.getStringExtra("currency"));

        // The StubServer user object is kept, and read again after the purchase to see the
        // server's changes.
        JsonObject user = StubServer.state().users.get(ANGEL);
        long end = user.get("end_time").getAsLong();
        // After funding 110, row 1 is bought: member_type becomes 6 and end_time grows by 90 ×
        // 86400 = 7,776,000 seconds.
        StubServer.fund(ANGEL, 110);
        shownCombos(a).findViewHolderForAdapterPosition(1).itemView.performClick();
        clickOk();
        waitUntil(a::isFinishing);
        assertEquals(6, user.get("member_type").getAsInt());
        assertEquals(end + 90 * 86400L, user.get("end_time").getAsLong());
    }
}
