/*
 * Tests the store's girl list, page 1 of viewPager_m4s, which loads 10 rows per page by offset.
 * drag() makes a pull gesture on the refresh layout: pulling up loads the next page and pulling
 * down refreshes from the top. An empty page stops further paging until the next refresh. The
 * tests also cover the online switch, including a server refusal, the penalty dialog and the
 * payment screen it leads to. Adding a girl is covered too, along with buying another place when
 * the store is full and deleting a girl by long press. All checks read the StubServer state
 * directly.
 */
package com.sec.secangle.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.sec.secangle.AppTestBase;
import com.sec.secangle.R;
import com.sec.secangle.ui.activity.AddMoney;
import com.sec.secangle.ui.activity.ArtistProfileInStoreActivity;
import com.sec.secangle.ui.activity.BaseActivity;
import com.sec.secangle.ui.activity.PaymentDilatationGirlActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

public class Gril4StoreFragTest extends AppTestBase {

    /** The store's Girl page with its first page of rows loaded. */
    public static Gril4StoreFrag openList() {
        signIn(STORE);
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        Gril4StoreFrag frag = page(activity, R.id.viewPager_m4s, 1);
        // The first page holds 10 rows, so the wait ends once it has fully bound.
        waitUntil(() -> list(frag).getAdapter().getItemCount() == 10);
        return frag;
    }

    public static RecyclerView list(Gril4StoreFrag frag) {
        return frag.getView().findViewById(R.id.recyclerView_store_girl);
    }

    /**
     * Scrolls and idles first so the holder is laid out. Without that,
     * findViewHolderForAdapterPosition returns null and itemView throws.
     */
    public static View row(Gril4StoreFrag frag, int position) {
        RecyclerView rv = list(frag);
        rv.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static JsonObject user(String id) {
        return StubServer.state().users.get(id);
    }

    /**
     * Sends DOWN, ten evenly spaced MOVEs 10 ms apart, then UP at 120 ms, all at x = 100. For
     * example, for 300 to 10, step 5 is at 300 + (-290) * 5 / 10 = 155. From 300 to 10 pulls up to
     * load more, and from 10 to 300 pulls down to refresh.
     */
    private static void drag(Gril4StoreFrag frag, int fromY, int toY) {
        View srl = frag.getView().findViewById(R.id.smartRefreshLayout_store_girl);
        ShadowLooper.idleMainLooper();
        long t = SystemClock.uptimeMillis();
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            srl.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
        }
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /**
     * The switch is held pressed during the click, as a finger would leave it, so code reading
     * isPressed() sees a touch.
     */
    private static void tapSwitch(View row) {
        SwitchCompat sw = row.findViewById(R.id.switchCompat_kdmskdmlskd);
        sw.setPressed(true);
        sw.performClick();
        sw.setPressed(false);
    }

    /**
     * Waits for an AlertDialog newer than previous, so the dialog that was already showing is not
     * taken by mistake.
     */
    private static AlertDialog nextDialog(Dialog previous) {
        waitUntil(() -> ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return latestDialog();
    }

    @Test
    public void listPagesByOffsetRefreshesAndCountsDown() {
        Gril4StoreFrag frag = openList();
        RecyclerView rv = list(frag);
        // The first row's countdown is about two hours and may read exactly 02:00:00.
        assertTrue(text(row(frag, 0), R.id.tv_count_down_sga).matches("01:59:\\d\\d|02:00:00"));

        rv.scrollToPosition(9);
        drag(frag, 300, 10);
        // The next page has only two rows, giving 12. Row 11 is Lulu.
        waitUntil(() -> rv.getAdapter().getItemCount() == 12);
        assertEquals("Name:Lulu", text(row(frag, 11), R.id.tv_girl_name_sga));

        // This load gets an empty page. User 213 is added only afterwards, and a further pull must
        // still not fetch it.
        drag(frag, 300, 10);
        settle();
        JsonObject extra = user("212").deepCopy();
        extra.addProperty("user_id", "213");
        StubServer.state().users.put("213", extra);
        drag(frag, 300, 10);
        settle();
        assertEquals("no more data after an empty page", 12, rv.getAdapter().getItemCount());

        user("201").addProperty("name", "Zoe");
        StubServer.state().users.values().forEach(u -> u.addProperty("is_online", 0));
        rv.scrollToPosition(0);
        // Pulling down refreshes from offset 0. It picks up the rename to Zoe, and every row now
        // reads Unavailable.
        drag(frag, 10, 300);
        waitUntil(() -> rv.getAdapter().getItemCount() == 10);
        assertEquals("Name:Zoe", text(row(frag, 0), R.id.tv_girl_name_sga));
        for (int i = 0; i < 10; i++) {
            assertEquals("Unavailable", text(row(frag, i), R.id.tv_working_state_sga));
        }
        rv.scrollToPosition(9);
        drag(frag, 300, 10);
        // After the refresh, paging works again, and the third page now includes 213, giving 13
        // rows.
        waitUntil(() -> rv.getAdapter().getItemCount() == 13);
    }

    @Test
    public void onlineSwitchChangesServerFlipsBackOnRefusalAndLeadsToPenaltyPayment() {
        Gril4StoreFrag frag = openList();
        // Row 6 is user 207, and the tap turns it off on the server.
        tapSwitch(row(frag, 6));
        waitUntil(() -> user("207").get("is_online").getAsInt() == 0);

        // With 206 removed, the server refuses the change. The toast shows its message and the
        // switch returns unchecked.
        StubServer.state().users.remove("206");
        View refused = row(frag, 5);
        tapSwitch(refused);
        waitUntil(() -> "No such girl".equals(toast()));
        assertFalse(((SwitchCompat) refused.findViewById(R.id.switchCompat_kdmskdmlskd)).isChecked());

        Dialog before = ShadowDialog.getLatestDialog();
        View penalized = row(frag, 4);
        tapSwitch(penalized);
        // Row 4 is the penalized girl. Her switch stays unchecked and the $30 penalty dialog
        // appears.
        AlertDialog penalty = nextDialog(before);
        assertFalse(((SwitchCompat) penalized.findViewById(R.id.switchCompat_kdmskdmlskd)).isChecked());
        assertTrue(shows(penalty.getWindow().getDecorView(),
                "You have an unpaid violation penalty of $30. Pay it to unlock the online switch."));
        clickOk();
        // OK on the penalty dialog starts the payment screen with the girl's id and the amount
        // "30".
        Intent pay = waitForStarted(frag.getActivity());
        assertEquals(PaymentDilatationGirlActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(PENALIZED_GIRL, pay.getStringExtra(PaymentDilatationGirlActivity.EXTRA_BROTHEL_ID));
        assertEquals("30", pay.getStringExtra(PaymentDilatationGirlActivity.EXTRA_AMOUNT));
    }

    @Test
    public void addOpensNewGirlThenFullStoreBuysAPlace() {
        Gril4StoreFrag frag = openList();
        View fab = frag.getView().findViewById(R.id.fab_add_girl);
        // The first add creates user 501 in this store and opens its profile.
        fab.performClick();
        clickOk();
        Intent profile = waitForStarted(frag.getActivity());
        assertEquals(ArtistProfileInStoreActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("501", profile.getStringExtra("artist_id"));
        assertEquals(STORE, user("501").get("store_id").getAsString());

        // Both later adds first prompt, then show a $50 place dialog. Unfunded, OK opens AddMoney
        // for 50 and capacity stays 13. Funded with 50, OK buys the place and capacity becomes 14.
        for (int funded = 0; funded < 2; funded++) {
            fab.performClick();
            Dialog prompt = latestDialog();
            clickOk();
            assertTrue(shows(nextDialog(prompt).getWindow().getDecorView(), "$50"));
            clickOk();
            if (funded == 0) {
                Intent addMoney = waitForStarted(frag.getActivity());
                assertEquals(AddMoney.class.getName(), addMoney.getComponent().getClassName());
                assertEquals("50", addMoney.getStringExtra("amount"));
                assertEquals(13, user(STORE).get("capacity").getAsInt());
                StubServer.fund(STORE, 50);
            }
        }
        waitUntil(() -> user(STORE).get("capacity").getAsInt() == 14);
    }

    @Test
    public void longPressDeletesGirlAndReloads() {
        Gril4StoreFrag frag = openList();
        // A long press on the first row asks to delete it. After OK, GIRL is gone from the server
        // and the reloaded page starts with Bella, still 10 rows long.
        row(frag, 0).performLongClick();
        clickOk();
        waitUntil(() -> "Name:Bella".equals(text(row(frag, 0), R.id.tv_girl_name_sga)));
        assertFalse(StubServer.state().users.containsKey(GIRL));
        assertEquals(10, list(frag).getAdapter().getItemCount());
    }
}
