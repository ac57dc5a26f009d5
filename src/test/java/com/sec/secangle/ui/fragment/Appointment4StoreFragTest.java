/*
 * Tests the store's appointment list, loaded as the first page of viewPager_m4s with four
 * bookings. A row can hold two guests, and tapping a guest image switches the row to that guest's
 * booking. Each action button must move a booking to a new booking_flag on the server: accept 1,
 * decline 2, start 3, finish 4, and cancel or force-cancel 8. tap() clicks a button, waits for the
 * server flag, then settles the list so the next row lookup sees the redrawn rows.
 */
package com.sec.secangle.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.sec.secangle.AppTestBase;
import com.sec.secangle.R;
import com.sec.secangle.ui.activity.BaseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.StubServer;

public class Appointment4StoreFragTest extends AppTestBase {
    private RecyclerView rv;

    /**
     * Scans every booking for the id. It returns -1 when the id is absent, so a waitUntil on a
     * flag keeps waiting instead of throwing.
     */
    private static int flag(String bookingId) {
        for (JsonObject b : StubServer.state().bookings) {
            if (b.get("id").getAsString().equals(bookingId)) {
                return b.get("booking_flag").getAsInt();
            }
        }
        return -1;
    }

    /**
     * The settle() after the flag change lets the list reload before the next row() lookup.
     */
    private void tap(int pos, int viewId, String bookingId, int newFlag) {
        row(rv, pos).findViewById(viewId).performClick();
        waitUntil(() -> flag(bookingId) == newFlag);
        settle();
    }

    private int shown(int pos, int viewId) {
        return row(rv, pos).findViewById(viewId).getVisibility();
    }

    private void open() {
        signIn(STORE);
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // Page 0 of viewPager_m4s is the store's appointment list.
        Appointment4StoreFrag frag = page(activity, R.id.viewPager_m4s, 0);
        rv = frag.getView().findViewById(R.id.recyclerView_appointment_4_store);
        waitUntil(() -> rv.getAdapter().getItemCount() == 4);
    }

    @Test
    public void guestsSwitchAndEachButtonChangesTheBooking() {
        open();
        // Row 0 has a single guest, so the second guest image is gone. Row 2 has two guests and
        // shows it.
        assertEquals(View.GONE, shown(0, R.id.riv_guest_2_img));
        assertEquals("Tom", text(row(rv, 0), R.id.tv_guest_name_is_appointment));
        assertEquals("Cindy", text(row(rv, 2), R.id.tv_girl_name_a4s));
        assertEquals(View.VISIBLE, shown(2, R.id.riv_guest_2_img));
        assertEquals("Ken", text(row(rv, 2), R.id.tv_guest_name_is_accepted));

        // Tapping the second guest makes row 2 show that guest's appointment layout, here Leo.
        row(rv, 2).findViewById(R.id.riv_guest_2_img).performClick();
        assertEquals(View.VISIBLE, shown(2, R.id.ctl_layout_appointment));
        assertEquals("Leo", text(row(rv, 2), R.id.tv_guest_name_is_appointment));
        tap(2, R.id.ll_asBtn_accept_appo, "904", 1);
        assertEquals(View.VISIBLE, shown(2, R.id.ctl_layout_accept_appointment));
        assertEquals("Leo", text(row(rv, 2), R.id.tv_guest_name_is_accepted));
        assertEquals(rv.getContext().getString(R.string.count_down_type_1), text(row(rv, 2), R.id.tv_time_count_down_type));
        // The accept countdown reads between 02:50:00 and 02:59:59.
        assertTrue(text(row(rv, 2), R.id.tv_service_time_count_down).matches("02:5\\d:\\d\\d"));

        // Switches row 2 back to its first guest, so the confirm button acts on booking 903.
        row(rv, 2).findViewById(R.id.riv_guest_1_img).performClick();
        tap(2, R.id.ll_asBtn_confirm_and_start, "903", 3);
        tap(3, R.id.ll_asBtn_finish_the_job, "905", 4);
        tap(1, R.id.ll_asBtn_cancel_wait, "902", 8);
        tap(1, R.id.tv_asBtn_force_cancel_service, "903", 8);
        tap(0, R.id.ll_asBtn_decline_appo, "901", 2);
    }

    @Test
    public void afterTheSecondGuestIsDeclinedAcceptTakesTheOneLeft() {
        // Copies the first booking as 907, with a timestamp 1800 s later. The first row then holds
        // a second guest.
        JsonObject second = StubServer.state().bookings.get(0).deepCopy();
        second.addProperty("id", "907");
        second.addProperty("timestamp", second.get("timestamp").getAsLong() + 1800);
        StubServer.state().bookings.add(second);
        open();
        row(rv, 0).findViewById(R.id.riv_guest_2_img).performClick();
        // Declining 907 leaves only 901 on the row, so accept then acts on 901.
        tap(0, R.id.ll_asBtn_decline_appo, "907", 2);
        tap(0, R.id.ll_asBtn_accept_appo, "901", 1);
    }
}
