/*
 * Tests buying push-up turns as SIZHONG. Three preset prices load, and tapping buy with nothing
 * chosen only shows a toast. Choosing the second preset shows $85, and confirming starts AddMoney
 * for 85. After funding and the returned result, top_number grows by 20. Typing 10 replaces the
 * preset, and that purchase adds 2 more.
 */
package com.sec.secangle.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.sec.secangle.AppTestBase;
import com.sec.secangle.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

public class TopChargeActivityTest extends AppTestBase {

    @Test
    public void buysPresetAfterTopUpAndTypedAmount() {
        signIn(SIZHONG);
        TopChargeActivity a = Robolectric.buildActivity(TopChargeActivity.class).setup().get();
        RecyclerView presets = a.findViewById(R.id.recyclerView_preset_price);
        // Waits for both the three preset rows and the buy button, since they appear at different
        // times.
        waitUntil(() -> presets.getAdapter().getItemCount() == 3 && a.findViewById(R.id.btn_top_charge).isShown());
        assertEquals("NOTE:$5/time For Push Up!", text(a, R.id.tv_cost_note));
        assertTrue(shows(row(presets, 0), "+$ 50") && shows(row(presets, 1), "+$ 100") && shows(row(presets, 2), "+$ 20"));

        View buy = a.findViewById(R.id.btn_top_charge);
        buy.performClick();
        assertEquals("Please entered amount!", toast());
        assertNull(ShadowDialog.getLatestDialog());

        row(presets, 1).performClick();
        // Tapping a row sets the payment price shown, here $85 for the second preset.
        assertEquals("$85", text(a, R.id.tv_payment_price));
        buy.performClick();
        clickOk();
        Intent addMoney = waitForStarted(a);
        assertEquals(AddMoney.class.getName(), addMoney.getComponent().getClassName());
        // AddMoney gets the amount as the string "85", without the dollar sign.
        assertEquals("85", addMoney.getStringExtra("amount"));
        JsonObject user = StubServer.state().users.get(SIZHONG);
        StubServer.fund(SIZHONG, 85);
        // Hands a result back to the activity as if AddMoney had finished, after the wallet was
        // funded with the 85 it asked for.
        shadowOf(a).receiveResult(addMoney, 999, null);
        // The user started with 3 turns, and the second preset adds 20, giving 23.
        waitUntil(() -> user.get("top_number").getAsInt() == 3 + 20);

        // Typing the first digit drops the preset: only the typed money is sent.
        EditText amount = a.findViewById(R.id.et_entered_amount);
        amount.append("1");
        amount.append("0");
        assertEquals("$10", text(a, R.id.tv_payment_price));
        StubServer.fund(SIZHONG, 10);
        buy.performClick();
        clickOk();
        // 23 plus the 2 turns that $10 buys gives 25. The preset's 20 is not added again.
        waitUntil(() -> user.get("top_number").getAsInt() == 23 + 2);
    }
}
