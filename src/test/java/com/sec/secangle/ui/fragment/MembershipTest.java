/*
 * Opens the membership tab of BaseActivity for several users and checks what it shows and which
 * screens its buttons start. openTab signs in, renames the user on the stub server, launches the
 * activity and waits until the new name appears, so each test starts from a loaded tab. The tests
 * cover an active personal member (expiry date, VIP mark, four buttons and their screens), an
 * expired personal member and an angel. They also cover the three outcomes of
 * Membership.dialogPayment: cancel, a Stripe page, and the PayPal plan list with its payment page.
 */
package com.sec.secangle.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.sec.secangle.AppTestBase;
import com.sec.secangle.R;
import com.sec.secangle.ui.activity.AllMemberActivity;
import com.sec.secangle.ui.activity.BaseActivity;
import com.sec.secangle.ui.activity.MembershipActivity;
import com.sec.secangle.ui.activity.MembershipLevel;
import com.sec.secangle.ui.activity.PaymetWeb;
import com.sec.secangle.ui.activity.TopChargeActivity;
import com.sec.secangle.ui.activity.VIPMembership;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

public class MembershipTest extends AppTestBase {

    private static BaseActivity openTab(String userId) {
        signIn(userId);
        // The rename happens before the activity is built, so seeing "Renamed" proves that a load
        // made after this point has finished.
        StubServer.state().users.get(userId).addProperty("name", "Renamed");
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        activity.findViewById(R.id.tv_asBtn_membership).performClick();
        // The tab reloads the user when it resumes; waiting for it keeps it from racing the next sign-in.
        waitUntil(() -> shows(activity.findViewById(R.id.text_username), "Renamed"));
        return activity;
    }

    private static int vipMark(BaseActivity a) {
        // Compares the resource the VIP image's drawable was created from, so tests match
        // R.drawable ids instead of pixels.
        return shadowOf(((ImageView) a.findViewById(R.id.img_user_vip)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsMembershipAndOpensItsLinks() {
        BaseActivity a = openTab(SIZHONG);
        // end_time is stored as a string of seconds; multiplying by 1000 gives the milliseconds
        // that Date expects.
        long end = Long.parseLong(StubServer.state().users.get(SIZHONG).get("end_time").getAsString());
        assertEquals("Expiration of " + new SimpleDateFormat("MMM dd yyyy").format(new Date(end * 1000)),
                text(a, R.id.text_time));
        assertEquals(R.drawable.membership_vip_yes, vipMark(a));
        assertEquals("(PERSONAL)", text(a, R.id.text_username_vip_type));
        assertTrue(a.findViewById(R.id.rl_asBtn_top_charge).isShown());

        int[] buttons = {R.id.tv_asBtn_extend_account, R.id.rl_asBtn_membership_level, R.id.rl_asBtn_top_charge,
                R.id.rl_asBtn_all_members};
        Class<?>[] screens = {MembershipActivity.class, MembershipLevel.class, TopChargeActivity.class,
                AllMemberActivity.class};
        // buttons[i] and screens[i] pair by index; getNextStartedActivity removes the intent it
        // returns, so each check sees only the start from its own click.
        for (int i = 0; i < buttons.length; i++) {
            a.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void expiredPersonalIsBlockedFromTopChargeAndAngelHasNone() {
        BaseActivity a = openTab(EXPIRED);
        assertEquals("You haven't signed up yet", text(a, R.id.text_time));
        assertEquals(R.drawable.membership_vip_no, vipMark(a));
        assertTrue(a.findViewById(R.id.rl_asBtn_top_charge).isShown());
        // For an expired member the row is still shown, but the click only shows a toast and
        // starts nothing.
        a.findViewById(R.id.rl_asBtn_top_charge).performClick();
        assertEquals("You're not a member yet!", toast());
        assertNull(shadowOf(a).getNextStartedActivity());

        a = openTab(ANGEL);
        assertEquals("(INDEPENDENT)", text(a, R.id.text_username_vip_type));
        assertFalse(a.findViewById(R.id.rl_asBtn_top_charge).isShown());
    }

    @Test
    public void paymentDialogCancelsOrOpensStripeOrPayPalPlans() {
        BaseActivity a = openTab(SIZHONG);
        Membership m = (Membership) a.getSupportFragmentManager().findFragmentById(R.id.fl_content_base);
        // The second argument, 35, reappears as the last path segment of the Stripe URL below; the
        // wallet choice stays hidden in this dialog.
        m.dialogPayment("30", "35");
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, d.findViewById(R.id.wallet).getVisibility());
        d.findViewById(R.id.llCancel).performClick();
        assertFalse(d.isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());

        m.dialogPayment("30", "35");
        ShadowDialog.getLatestDialog().findViewById(R.id.llStripe).performClick();
        Intent stripe = shadowOf(a).getNextStartedActivity();
        assertEquals(PaymetWeb.class.getName(), stripe.getComponent().getClassName());
        assertEquals("https://www.payments.example/Stripe/MemberTimePayment/make_payment/400/35",
                stripe.getStringExtra("payment_url"));

        m.dialogPayment("30", "35");
        d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.llPaypall).performClick();
        assertFalse(d.isShowing());
        Intent paypal = shadowOf(a).getNextStartedActivity();
        assertEquals(VIPMembership.class.getName(), paypal.getComponent().getClassName());
        // Robolectric only records the PayPal intent without starting it, so VIPMembership is
        // built from that intent here.
        VIPMembership vip = Robolectric.buildActivity(VIPMembership.class, paypal).setup().get();
        RecyclerView rv = vip.findViewById(R.id.recyclerView_vip);
        // The adapter appears only after loading, so the test waits for it before counting rows.
        waitUntil(() -> rv.getAdapter() != null);
        assertEquals(6, rv.getAdapter().getItemCount());
        // Row 4 is a special offer that shows both prices, $35 and $40; row 5 is a plain 90 day
        // plan at $110 without the label.
        View offer = row(rv, 4), plain = row(rv, 5);
        assertTrue(shows(offer, "30 Day") && shows(offer, "$35") && shows(offer, "$40") && shows(offer, "Special offer"));
        assertTrue(shows(plain, "90 Day") && shows(plain, "$110") && !shows(plain, "Special offer"));
        // Tapping the plain row opens PaymetWeb with a PayPal URL carrying user_id and an id query
        // parameter.
        plain.performClick();
        Intent web = shadowOf(vip).getNextStartedActivity();
        assertEquals(PaymetWeb.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.payments.example/Webservice/paypalMemberTime?user_id=400&id=62",
                web.getStringExtra("payment_url"));
    }
}
