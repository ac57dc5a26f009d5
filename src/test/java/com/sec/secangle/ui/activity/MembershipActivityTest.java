/*
 * Checks the membership renewal flow. The agreement box is checked first and a combo second.
 * Without money, the purchase opens AddMoney. Once StubServer has funded the user, the same
 * confirm buys the combo and extends the end time.
 */
package com.sec.secangle.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sec.secangle.AppTestBase;
import com.sec.secangle.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

public class MembershipActivityTest extends AppTestBase {

    private static long endTime() {
        // end_time is read as a string and parsed, so it works whether StubServer stores it as
        // text or as a number.
        return Long.parseLong(StubServer.state().users.get(SIZHONG).get("end_time").getAsString());
    }

    @Test
    public void renewalChecksAgreementAndChoiceThenBuys() {
        signIn(SIZHONG);
        MembershipActivity a = Robolectric.buildActivity(MembershipActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.recyclerView_renew);
        waitUntil(() -> rv.getAdapter().getItemCount() == 3);
        assertTrue(shows(row(rv, 0), "$50 / 30 Days") && shows(row(rv, 2), "$480 / 365 Days"));
        TextView explain = a.findViewById(R.id.tv_member_renew_explain);
        assertTrue(explain.isShown());
        assertEquals("Renewal keeps your membership type and adds the days chosen.", explain.getText().toString());

        View confirm = a.findViewById(R.id.tv_asBtn_new_account_ms);
        // With nothing set, the agreement check fails first; only after it passes is the missing
        // combo reported.
        confirm.performClick();
        assertEquals("Please agree to the purchase agreement!", toast());
        ((CheckBox) a.findViewById(R.id.cb_agreement_ms)).setChecked(true);
        confirm.performClick();
        assertEquals("Please select a combo!", toast());

        row(rv, 1).performClick();
        ShadowLooper.idleMainLooper();
        // Tapping a row checks that row's box, which marks the combo chosen for the purchase.
        assertTrue(((CheckBox) row(rv, 1).findViewById(R.id.cb_price_ms)).isChecked());
        // Read before buying, so the growth can be compared afterwards.
        long end = endTime();
        confirm.performClick();
        Intent addMoney = waitForStarted(a);
        assertEquals(AddMoney.class.getName(), addMoney.getComponent().getClassName());
        // With no balance, AddMoney is started for amount "0" in "$" and the end time does not
        // change.
        assertEquals("0", addMoney.getStringExtra("amount"));
        assertEquals("$", addMoney.getStringExtra("currency"));

        StubServer.fund(SIZHONG, 135);
        confirm.performClick();
        waitUntil(a::isFinishing);
        // After funding 135, row 1 is bought: end_time grows by 90 × 86400 = 7,776,000 seconds and
        // the activity finishes.
        assertEquals(end + 90 * 86400L, endTime());
    }
}
