/*
 * Tests push-up on the Discover page (page 2 of viewPager_h) for SIZHONG, who starts with 3 turns.
 * The list first shows Amy at $80. Confirming a push-up puts Mia first, and both the counter on
 * screen and top_number on the server drop to 2. A second push-up with 0 turns left on the server
 * shows a counter of 0.
 */
package com.sec.secangle.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sec.secangle.AppTestBase;
import com.sec.secangle.R;
import com.sec.secangle.ui.activity.BaseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

public class DiscoverFragmentTest extends AppTestBase {

    @Test
    public void pushUpPutsSizhongFirstAndSpendsOne() throws InterruptedException {
        signIn(SIZHONG);
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        View view = page(activity, R.id.viewPager_h, 2).getView();
        RecyclerView rv = view.findViewById(R.id.rvDiscover);
        // Waits for both the adapter and the loaded turn count, because they arrive separately.
        waitUntil(() -> rv.getAdapter() != null && "3".equals(text(view, R.id.tv_stick_surplus_time)));
        assertEquals("Amy", text(row(rv, 0), R.id.tv_name_discover));
        assertEquals("$80", text(row(rv, 0), R.id.tv_price_discover));

        view.findViewById(R.id.floatingButton_stick).performClick();
        ShadowLooper.idleMainLooper();
        // The push-up asks for confirmation first. Nothing changes until OK is clicked.
        assertEquals("Are you sure to push up?", text(latestDialog().getWindow().getDecorView(), android.R.id.message));
        clickOk();
        waitUntil(() -> "Mia".equals(text(row(rv, 0), R.id.tv_name_discover)));
        waitUntil(() -> "2".equals(text(view, R.id.tv_stick_surplus_time)));
        assertEquals(2, StubServer.state().users.get(SIZHONG).get("top_number").getAsInt());

        // Sets the server's count to 0, so the counter shown after the next push must come from
        // the server's value.
        StubServer.state().users.get(SIZHONG).addProperty("top_number", 0);
        // OnClickEvent ignores a tap within 800 ms (wall clock) of the last one.
        Thread.sleep(800);
        view.findViewById(R.id.floatingButton_stick).performClick();
        ShadowLooper.idleMainLooper();
        clickOk();
        waitUntil(() -> "0".equals(text(view, R.id.tv_stick_surplus_time)));
    }
}
