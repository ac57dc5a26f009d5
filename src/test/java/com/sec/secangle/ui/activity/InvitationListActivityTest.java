package com.sec.secangle.ui.activity;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sec.secangle.AppTestBase;
import com.sec.secangle.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

public class InvitationListActivityTest extends AppTestBase {

    private static String text(RecyclerView rv, int row, int id) {
        View item = rv.findViewHolderForAdapterPosition(row).itemView;
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheUsersInvitationsWithRebateState() {
        signIn(ANGEL);
        InvitationListActivity a = Robolectric.buildActivity(InvitationListActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        waitUntil(() -> rv.getAdapter() != null);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        ShadowLooper.idleMainLooper();
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("Kate", text(rv, 0, R.id.txtInvitationUser));
        assertEquals("Rebated", text(rv, 0, R.id.txtPaidStatus));
        assertEquals("Joy", text(rv, 1, R.id.txtInvitationUser));
        assertEquals("Not rebated", text(rv, 1, R.id.txtPaidStatus));
    }
}
