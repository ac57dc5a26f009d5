/*
 * Buys a position on the page-1 Hot list of BaseActivity's viewPager_h for two signed-in users and
 * checks the result against the stub server. buy runs the flow twice. The first confirmation comes
 * before any funding: it must start AddMoney and leave the position free. After StubServer.fund
 * credits the price, the same confirmation must make the user its holder. confirm taps the row and
 * accepts the price dialog, and holder, shared from HotFragmentTest, reads the server's seed data.
 */
package com.sec.secangle.ui.fragment;

import static com.sec.secangle.ui.fragment.HotFragmentTest.holder;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.sec.secangle.AppTestBase;
import com.sec.secangle.R;
import com.sec.secangle.ui.activity.AddMoney;
import com.sec.secangle.ui.activity.BaseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** Angel and sizhong Hot pages (page 1): the tapped position is bought for the signed-in user. */
public class Hot4MemberFragmentsTest extends AppTestBase {

    private static void confirm(RecyclerView rv, int pos, String price) {
        row(rv, pos).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("If you agree to purchase the advertising space,you need to pay $" + price + ".",
                text(latestDialog().getWindow().getDecorView(), android.R.id.message));
        clickOk();
    }

    private static void buy(String user, String kind, String firstName, int pos, String id, String price) {
        signIn(user);
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        Fragment hot = page(activity, R.id.viewPager_h, 1);
        RecyclerView rv = hot.getView().findViewById(R.id.recyclerView_hot);
        // row(rv, pos) needs that row to be bound, so pos 2, for example, waits for at least three
        // items.
        waitUntil(() -> rv.getAdapter().getItemCount() > pos);
        assertEquals(firstName, text(row(rv, 0), R.id.tv_girl_name_hot));
        confirm(rv, pos, price);
        assertEquals(AddMoney.class.getName(), waitForStarted(activity).getComponent().getClassName());
        // holder gives "" only for an existing entry with no holder and null for an unknown id, so
        // this assertion also proves the id exists.
        assertEquals("", holder(kind, id));

        StubServer.fund(user, Double.parseDouble(price));
        confirm(rv, pos, price);
        waitUntil(() -> user.equals(holder(kind, id)));
    }

    @Test
    public void angelBuysRecommendPosition() {
        buy(ANGEL, "recommend", "Amy", 2, "13", "25");
    }

    @Test
    public void sizhongBuysHotPosition() {
        buy(SIZHONG, "hot", "Mia", 1, "22", "20");
    }
}
