/*
 * Checks that EndlessRecyclerOnScrollListener asks for the next page once when a 20-row list is
 * scrolled to its end, not again while the list keeps its size, and once more after rows are
 * added. A bare activity hosts a RecyclerView with 100-pixel rows whose count is read from a
 * one-element array, so the test can grow the list. Each onLoadMore call is recorded as
 * "page/count" and compared against the expected sequence.
 */
package com.sec.secangle.interfacess;

import static org.junit.Assert.assertEquals;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EndlessRecyclerOnScrollListenerTest {

    /**
     * At 600 px high, six of the 100-px rows are on screen at once.
     */
    private static void layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 600);
    }

    @Test
    public void loadsTheNextPageNearTheEndOnceUntilTheListGrows() {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView rv = new RecyclerView(a);
        LinearLayoutManager manager = new LinearLayoutManager(a);
        rv.setLayoutManager(manager);
        // An array rather than a local int, so the anonymous adapter reads the count the test
        // changes later.
        int[] rows = {20};
        rv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                View v = new View(a);
                v.setLayoutParams(new RecyclerView.LayoutParams(-1, 100));
                return new RecyclerView.ViewHolder(v) {};
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return rows[0];
            }
        });
        List<String> loads = new ArrayList<>();
        rv.addOnScrollListener(new EndlessRecyclerOnScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int count) {
                loads.add(page + "/" + count);
            }
        });
        layout(rv);

        // Two rows down, still far from the end of 20, so no load yet.
        rv.scrollBy(0, 200);
        assertEquals(List.of(), loads);
        // The huge offset is clamped at the last row; the first request is page 2 with the current
        // count of 20.
        rv.scrollBy(0, 100000);
        assertEquals(List.of("2/20"), loads);
        // Leaving the end and coming back without the list growing must not ask again.
        rv.scrollBy(0, -300);
        rv.scrollBy(0, 300);
        assertEquals(List.of("2/20"), loads);

        // The adapter must see 30 rows and be told of the insert, then laid out again, before
        // another scroll to the end can request page 3.
        rows[0] = 30;
        rv.getAdapter().notifyItemRangeInserted(20, 10);
        layout(rv);
        rv.scrollBy(0, 100000);
        assertEquals(List.of("2/20", "3/30"), loads);
    }
}
