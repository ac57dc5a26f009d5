/*
 * Checks that a store picking a girl from the paged list gets the girl's id back only after
 * confirming the dialog, and that cancelling leaves the activity open with no result.
 */
package com.sec.secangle.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sec.secangle.AppTestBase;
import com.sec.secangle.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

public class AdSelectAngelActivityTest extends AppTestBase {

    @Test
    public void pagedListPickReturnsGirlIdOnlyWhenConfirmed() {
        signIn(STORE);
        AdSelectAngelActivity activity = Robolectric.buildActivity(AdSelectAngelActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.recyclerView_store_angel);
        // The first page holds 10 girls; scrolling to the end loads the next page, which brings
        // the list to 12.
        waitUntil(() -> rv.getAdapter().getItemCount() == 10);
        rv.scrollBy(0, 100000);
        waitUntil(() -> rv.getAdapter().getItemCount() == 12);
        // Row 11 must be scrolled into view so its view holder exists before it is looked up.
        rv.scrollToPosition(11);
        ShadowLooper.idleMainLooper();
        RecyclerView.ViewHolder row = rv.findViewHolderForAdapterPosition(11);
        assertEquals("Lulu", ((TextView) row.itemView.findViewById(R.id.tv_select_angel_name)).getText().toString());

        row.itemView.performClick();
        // The negative button only closes the dialog: the activity keeps running and no result
        // intent is set.
        latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getResultIntent());

        row.itemView.performClick();
        assertTrue(shows(latestDialog().getWindow().getDecorView(), "Are you sure you chose this girl?"));
        // Confirming finishes with RESULT_OK and puts the picked row's girl id, "212", under
        // EXTRA_GIRL_ID.
        clickOk();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("212", shadowOf(activity).getResultIntent().getStringExtra(AdSelectAngelActivity.EXTRA_GIRL_ID));
    }
}
