/*
 * Tests the signed-in angel's current booking 906 on page 0 of viewPager_h. times() rewrites when
 * the accept window opened and when the booking is due, in minutes from now. Start, direct cancel
 * after a fee warning, and decline with a reason each change booking_flag on the server. The close
 * button follows the accept window: it stays hidden while the countdown runs and then opens a
 * ReasonDialog. With a window opened a minute ago, it declines straight away with no dialog.
 */
package com.sec.secangle.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;
import com.sec.secangle.AppTestBase;
import com.sec.secangle.R;
import com.sec.secangle.ui.activity.BaseActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

public class CustomerBookingTest extends AppTestBase {

    /**
     * Looks up booking 906 fresh each time. It throws NoSuchElementException if the booking is
     * gone.
     */
    private static JsonObject job() {
        return StubServer.state().bookings.stream().filter(b -> b.get("id").getAsString().equals("906")).findFirst().get();
    }

    private static int flag() {
        return job().get("booking_flag").getAsInt();
    }

    /** Sets when the accept window opened (updated_at) and the booking time, in minutes from now. */
    private static void times(long updatedAgo, long bookingIn) {
        // Works in seconds. For example, times(60, -1) puts updated_at an hour back and the
        // booking one minute in the past. updated_at is stored as a string and timestamp as a
        // number.
        long now = System.currentTimeMillis() / 1000;
        job().addProperty("updated_at", String.valueOf(now - updatedAgo * 60));
        job().addProperty("timestamp", now + bookingIn * 60);
    }

    private static CustomerBooking open() {
        signIn(ANGEL);
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        CustomerBooking page = page(activity, R.id.viewPager_h, 0);
        waitUntil(() -> page.getView().findViewById(R.id.ll_booking_cb).isShown());
        return page;
    }

    private static ReasonDialog tapClose(CustomerBooking page) {
        page.getView().findViewById(R.id.close_layout).performClick();
        // Idling the main looper lets the dialog fragment commit before the lookup by tag. The
        // result is null when no ReasonDialog was shown.
        ShadowLooper.idleMainLooper();
        return (ReasonDialog) page.getChildFragmentManager().findFragmentByTag("reason");
    }

    @Test
    public void currentBookingStartsThenDirectCancelAsksFirst() {
        View view = open().getView();
        assertEquals("906", text(view, R.id.tvJobId));
        view.findViewById(R.id.mStartLayout).performClick();
        // Start moves the booking to flag 3, after which the start button is hidden.
        waitUntil(() -> flag() == 3);
        waitUntil(() -> !view.findViewById(R.id.mStartLayout).isShown());

        view.findViewById(R.id.llCancelDirect).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(view.getContext().getString(R.string.cancel_for_fee),
                text(latestDialog().getWindow().getDecorView(), android.R.id.message));
        // The fee warning alone changes nothing. Only OK declines the booking to flag 2 and
        // empties the page.
        assertEquals(3, flag());
        clickOk();
        waitUntil(() -> flag() == 2);
        waitUntil(() -> shows(view, "No booking"));
    }

    @Test
    public void declineAfterBookingTimeNeedsAReason() {
        // The booking time has passed, so the page shows coming_late.
        times(60, -1);
        CustomerBooking page = open();
        View view = page.getView();
        assertEquals(view.getContext().getString(R.string.coming_late), text(view, R.id.text_time_message));
        ReasonDialog reason = tapClose(page);
        View dialog = reason.getView();
        dialog.findViewById(R.id.radio_no_arrive).performClick();
        dialog.findViewById(R.id.radio_other).performClick();
        // "Other" with no text typed only toasts. The booking keeps flag 5 and the dialog stays
        // open.
        dialog.findViewById(R.id.llCancel).performClick();
        assertEquals("Please enter a reason for cancel", toast());
        settle();
        assertEquals(5, flag());
        // Still open for a reason.
        assertTrue(reason.isAdded());
        dialog.findViewById(R.id.radio_no_time).performClick();
        dialog.findViewById(R.id.llCancel).performClick();
        waitUntil(() -> flag() == 2);
        // The chosen radio label is sent as the decline reason.
        assertEquals("No time", job().get("decline_reason").getAsString());
        waitUntil(() -> shows(view, "No booking"));
    }

    @Test
    public void closeFollowsTheAcceptWindow() {
        // The booking is 30 minutes ahead, so the close button is hidden and the message is
        // coming_soon.
        times(60, 30);
        CustomerBooking waiting = open();
        View view = waiting.getView();
        assertEquals(View.GONE, view.findViewById(R.id.close_layout).getVisibility());
        assertEquals(view.getContext().getString(R.string.coming_soon), text(view, R.id.text_time_message));
        // Once the countdown ends, close shows and asks for a reason.
        ShadowLooper.idleMainLooper(31, TimeUnit.MINUTES);
        assertEquals(View.VISIBLE, view.findViewById(R.id.close_layout).getVisibility());
        assertNotNull(tapClose(waiting));

        // The window opened only a minute ago, so close asks nothing and declines at once (flag
        // 2).
        times(1, 30);
        CustomerBooking page = open();
        assertNull(tapClose(page));
        waitUntil(() -> flag() == 2);
    }
}
