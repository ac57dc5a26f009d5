/*
 * Checks the store account's Hot page, page 3 of viewPager_m4s. It has four rows: row 0 is held by
 * Amy, and row 2 is free, which shows as its leisure image with the content hidden. Tapping a held
 * row starts nothing. Tapping the free row opens AdSelectAngelActivity, and the girl id it returns
 * leads to a $25 confirmation. Without funds the confirmation starts AddMoney and the position
 * stays free; after StubServer.fund the picked girl becomes its holder.
 */
package com.sec.secangle.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonElement;
import com.sec.secangle.AppTestBase;
import com.sec.secangle.R;
import com.sec.secangle.ui.activity.AdSelectAngelActivity;
import com.sec.secangle.ui.activity.AddMoney;
import com.sec.secangle.ui.activity.BaseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

public class HotFragmentTest extends AppTestBase {

    /** Who holds the position on the server ("" when free). */
    static String holder(String kind, String id) {
        // Scans the seed array named by kind for the entry with a matching id and returns its
        // artist_id, or "" when that field is absent; null means no entry has the id.
        for (JsonElement e : StubServer.state().seed.getAsJsonArray(kind)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                JsonElement a = e.getAsJsonObject().get("artist_id");
                return a == null ? "" : a.getAsString();
            }
        }
        return null;
    }

    private static void pickAndConfirm(BaseActivity activity, RecyclerView rv) {
        row(rv, 2).performClick();
        Intent pick = waitForStarted(activity);
        assertEquals(AdSelectAngelActivity.class.getName(), pick.getComponent().getClassName());
        // Delivers the pick as if AdSelectAngelActivity had finished with RESULT_OK; "202" is the
        // id later expected as the holder.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("girl_id", "202"));
        ShadowLooper.idleMainLooper();
        assertEquals("If you agree to purchase the advertising space,you need to pay $25.",
                text(latestDialog().getWindow().getDecorView(), android.R.id.message));
        clickOk();
    }

    @Test
    public void freePositionBuysPickedGirlForStore() {
        signIn(STORE);
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        HotFragment hot = page(activity, R.id.viewPager_m4s, 3);
        RecyclerView rv = hot.getView().findViewById(R.id.recyclerView_hot);
        waitUntil(() -> rv.getAdapter().getItemCount() == 4);
        assertEquals("Amy", text(row(rv, 0), R.id.tv_girl_name_hot));
        assertEquals(View.VISIBLE, row(rv, 2).findViewById(R.id.iv_leisure_hot).getVisibility());
        assertEquals(View.GONE, row(rv, 2).findViewById(R.id.ctl_content_hot).getVisibility());
        row(rv, 0).performClick();
        // The held row's click starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        pickAndConfirm(activity, rv);
        assertEquals(AddMoney.class.getName(), waitForStarted(activity).getComponent().getClassName());
        assertEquals("", holder("recommend", "13"));

        StubServer.fund(STORE, 25);
        pickAndConfirm(activity, rv);
        // The holder changes only after the confirmed purchase is processed, so it is polled
        // rather than asserted once.
        waitUntil(() -> "202".equals(holder("recommend", "13")));
    }
}
