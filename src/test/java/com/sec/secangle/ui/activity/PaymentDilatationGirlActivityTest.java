/*
 * Tests the penalty payment screen that the store opens for PENALIZED_GIRL with an amount of 30.
 * Each test builds the activity through open(), drives it by clicks, and then checks the
 * StubServer state. With an empty wallet the screen refuses with a toast, and once the wallet is
 * funded it pays. The PayPal and Stripe methods start PaymetWeb with their own page URL, and that
 * page's success URL pays the penalty. A stored failure URL makes the screen finish without
 * paying. The helpers pick a method through the chooser dialog, check which payment layout is
 * visible, and capture the started web intent.
 */
package com.sec.secangle.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.sec.secangle.AppTestBase;
import com.sec.secangle.R;
import com.sec.secangle.https.HttpsRequest;
import com.sec.secangle.preferences.SharedPrefrence;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

public class PaymentDilatationGirlActivityTest extends AppTestBase {
    /**
     * Every expected payment URL and the stored "furl" value are built on this prefix.
     */
    private static final String PAGES = "https://www.payments.example/";

    @Before
    public void signInStore() {
        // Runs before each test, so STORE is the payer that fund() and wallets.get(STORE) refer
        // to.
        signIn(STORE);
    }

    /** Opened as Gril4StoreFrag opens it after a 997; the wallet balance is still loading. */
    private static ActivityController<PaymentDilatationGirlActivity> open() {
        // setup() takes the activity through create, start and resume, so the controller returned
        // holds a visible activity. The amount extra is the string "30", which tvAmount later
        // shows unchanged.
        ActivityController<PaymentDilatationGirlActivity> c = Robolectric.buildActivity(PaymentDilatationGirlActivity.class,
                new Intent().putExtra(PaymentDilatationGirlActivity.EXTRA_BROTHEL_ID, PENALIZED_GIRL)
                        .putExtra(PaymentDilatationGirlActivity.EXTRA_AMOUNT, "30")).setup();
        return c;
    }

    private static double violation() {
        // Reads the girl's violation straight from the server record. The tests expect 30 before
        // payment and 0 after it.
        return StubServer.state().users.get(PENALIZED_GIRL).get("violation").getAsDouble();
    }

    /**
     * Taps dialog_payment to open the method chooser, then taps the given method in the newest
     * dialog. The assertion that the dialog closed shows the choice was taken before any layout
     * checks.
     */
    private static void pick(Activity a, int method) {
        a.findViewById(R.id.dialog_payment).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(method).performClick();
        assertFalse(d.isShowing());
    }

    /**
     * Each argument is 1 for shown and 0 for not shown. isShown() is true only if the view and
     * every ancestor are visible. For example, assertShown(a, 0, 1, 0) means only the PayPal
     * layout is on screen.
     */
    private static void assertShown(Activity a, int wallet, int paypal, int stripe) {
        assertEquals(wallet, a.findViewById(R.id.layoutWallet).isShown() ? 1 : 0);
        assertEquals(paypal, a.findViewById(R.id.layout_paypal).isShown() ? 1 : 0);
        assertEquals(stripe, a.findViewById(R.id.layout_stripe).isShown() ? 1 : 0);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call checks the page started
     * by this confirm tap only.
     */
    private static String confirmOpensPage(Activity a) {
        a.findViewById(R.id.confirm_payment).performClick();
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(PaymetWeb.class.getName(), pay.getComponent().getClassName());
        return pay.getStringExtra("payment_url");
    }

    @Test
    public void walletPaysTheViolationOnceFunded() {
        ActivityController<PaymentDilatationGirlActivity> c;
        // Held, the stand-in answers only after the first tap, made before the balance is known.
        synchronized (StubServer.class) {
            c = open();
            c.get().findViewById(R.id.confirm_payment).performClick();
        }
        Activity a = c.get();
        // The amount comes from the EXTRA_AMOUNT extra and is shown without a currency sign.
        assertEquals("30", ((TextView) a.findViewById(R.id.tvAmount)).getText().toString());
        assertShown(a, 1, 0, 0);
        // The first tap happened before any balance was known, so it ends in a toast and no
        // confirm dialog opens.
        assertEquals("Insufficient balance, please add money to wallet first.", toast());
        assertNull(ShadowDialog.getLatestDialog());

        // The wallet gets 50. Pause and resume followed by settle() give the activity a chance to
        // load the new balance before the next tap.
        StubServer.fund(STORE, 50);
        c.pause().resume();
        settle();
        a.findViewById(R.id.confirm_payment).performClick();
        assertEquals(a.getString(R.string.wallet_msg),
                ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString());
        // Confirming the wallet dialog pays and closes the screen. The wallet drops from 50 to 50
        // - 30 = 20 and the violation drops to 0.
        clickOk();
        waitUntil(a::isFinishing);
        assertEquals(0, violation(), 0);
        assertEquals(20, StubServer.state().wallets.get(STORE), 0);

        // A one-element array, because the callback lambda can only write to an effectively final
        // variable.
        int[] status = {0};
        // With the penalty paid, the server must now accept the girl going online. Status 1 is the
        // expected answer.
        new HttpsRequest("onlineOffline", Map.of("artist_id", PENALIZED_GIRL, "is_online", "1"), a)
                .stringPost("", (ok, message, reply) -> status[0] = reply.optInt("status"));
        waitUntil(() -> status[0] != 0);
        assertEquals(1, status[0]);
    }

    @Test
    public void webMethodsOpenTheirPagesAndPayOnSuccess() {
        ActivityController<PaymentDilatationGirlActivity> c = open();
        Activity a = c.get();
        // Each pick() switches the visible layout. Switching back to the wallet hides PayPal again
        // before Stripe is chosen.
        pick(a, R.id.llPaypall);
        assertShown(a, 0, 1, 0);
        assertEquals(PAGES + "Webservice/paypalDeclineBook?id=205", confirmOpensPage(a));
        pick(a, R.id.wallet);
        assertShown(a, 1, 0, 0);
        pick(a, R.id.llStripe);
        assertShown(a, 0, 0, 1);
        String url = confirmOpensPage(a);
        assertEquals(PAGES + "Stripe/DeclineBookPayment/make_payment/205", url);

        // Funds exactly the penalty so the Stripe success can be settled from the wallet.
        StubServer.fund(STORE, 30);
        WebView view = Robolectric.buildActivity(PaymetWeb.class, new Intent().putExtra("payment_url", url)).setup()
                .get().findViewById(R.id.webView_payment);
        // Calls onPageFinished directly with the success URL, so nothing is loaded. The WebView
        // client alone decides the outcome.
        shadowOf(view).getWebViewClient().onPageFinished(view, PAGES + "Stripe/DeclineBookPayment/success");
        // Returning to the payment screen after the web page lets it finish, and the violation is
        // then 0.
        c.pause().resume();
        waitUntil(a::isFinishing);
        assertEquals(0, violation(), 0);
    }

    @Test
    public void failedPageFinishesUnpaid() {
        // The wallet holds enough (50) and the payment still fails, because "furl" already holds
        // the failure page when the screen opens. The screen is finishing right after setup and
        // the violation stays at 30.
        StubServer.fund(STORE, 50);
        SharedPrefrence.getInstance(RuntimeEnvironment.getApplication())
                .setValue("furl", PAGES + "Webservice/payufailure");
        assertTrue(open().get().isFinishing());
        assertEquals(30, violation(), 0);
    }
}
