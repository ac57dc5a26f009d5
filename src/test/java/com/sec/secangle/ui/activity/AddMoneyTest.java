/*
 * Checks the wallet top-up round trip. AddMoney shows the amount and currency from its intent, and
 * tapping its button starts PaymetWeb with a payment URL under PAGES. Which URL the page finishes
 * on decides the outcome. A URL that is neither success nor fail leaves both screens open. Fail
 * closes the page, saves the URL as "furl" and makes AddMoney toast on resume. Success saves it as
 * "surl" and makes AddMoney finish with result code 999 on resume.
 */
package com.sec.secangle.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.sec.secangle.AppTestBase;
import com.sec.secangle.R;
import com.sec.secangle.preferences.SharedPrefrence;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AddMoneyTest extends AppTestBase {
    /**
     * The full URLs the app builds and compares are this prefix plus "make_payment/100/30", "fail"
     * or "success".
     */
    private static final String PAGES = "https://www.payments.example/Stripe/WalletPayment/";

    /** Taps Add Money and opens the payment page it starts. */
    private static WebView openPage(AddMoney add) {
        add.findViewById(R.id.tv_asBtn_add_money).performClick();
        Intent pay = shadowOf(add).getNextStartedActivity();
        assertEquals(PaymetWeb.class.getName(), pay.getComponent().getClassName());
        assertEquals(PAGES + "make_payment/100/30", pay.getStringExtra("payment_url"));
        // PaymetWeb is built from the very intent AddMoney started, so its WebView must load the
        // same URL.
        WebView view = Robolectric.buildActivity(PaymetWeb.class, pay).setup().get().findViewById(R.id.webView_payment);
        assertEquals(pay.getStringExtra("payment_url"), shadowOf(view).getLastLoadedUrl());
        return view;
    }

    private static void finish(WebView view, String url) {
        // Calls the WebView client's onPageFinished directly, as the end of a real page load
        // would.
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
    }

    @Test
    public void answers999OnlyAfterThePageReachedSuccess() {
        signIn(STORE);
        ActivityController<AddMoney> c = Robolectric.buildActivity(AddMoney.class,
                new Intent().putExtra("amount", "30").putExtra("currency", "$")).setup();
        AddMoney add = c.get();
        assertEquals("$", text(add, R.id.tv_currency_add_money));
        assertEquals("30", text(add, R.id.et_amount_add_money));
        SharedPrefrence prefs = SharedPrefrence.getInstance(add);

        WebView view = openPage(add);
        finish(view, PAGES + "make_payment/100/30");
        assertFalse(((Activity) view.getContext()).isFinishing());
        // AddMoney acts on the payment outcome when it resumes, so each case is followed by a
        // pause and resume.
        c.pause().resume();
        assertFalse(add.isFinishing());

        view = openPage(add);
        finish(view, PAGES + "fail");
        assertTrue(((Activity) view.getContext()).isFinishing());
        assertEquals(PAGES + "fail", prefs.getValue("furl"));
        c.pause().resume();
        assertEquals("Payment failed!", toast());
        assertFalse(add.isFinishing());

        view = openPage(add);
        finish(view, PAGES + "success");
        assertTrue(((Activity) view.getContext()).isFinishing());
        assertEquals(PAGES + "success", prefs.getValue("surl"));
        c.pause().resume();
        assertEquals(999, shadowOf(add).getResultCode());
        assertTrue(add.isFinishing());
    }
}
