/*
 * Checks that the invitation list shows the signed-in user's two invitations in server order, each
 * with its rebate state as text.
 */
package com.sec.secangle.ui.activity;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.sec.secangle.AppTestBase;
import com.sec.secangle.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class InvitationListActivityTest extends AppTestBase {

    @Test
    public void listsTheUsersInvitationsWithRebateState() {
        signIn(ANGEL);
        InvitationListActivity a = Robolectric.buildActivity(InvitationListActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // The adapter is set only when the response arrives, so a null adapter means the data is
        // not loaded yet.
        waitUntil(() -> rv.getAdapter() != null);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("Kate", text(row(rv, 0), R.id.txtInvitationUser));
        assertEquals("Rebated", text(row(rv, 0), R.id.txtPaidStatus));
        assertEquals("Joy", text(row(rv, 1), R.id.txtInvitationUser));
        assertEquals("Not rebated", text(row(rv, 1), R.id.txtPaidStatus));
    }
}
