/*
 * Tests NotificationAdapter's selection state and its row binding. Selection is kept by position,
 * and getSelectedNotyfyID joins the selected ids with "|" in position order. It returns null when
 * nothing is selected. The rows show title, message, day and a 12-hour time. A checkbox stays
 * hidden until isShowCheckBox(true), and a click on it selects that row. removeDatas drops the
 * given items and clears the selection.
 */
package com.sec.secangle.ui.adapter;

import static com.sec.secangle.AppTestBase.row;
import static com.sec.secangle.AppTestBase.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sec.secangle.DTO.NotificationDTO;
import com.sec.secangle.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationAdapterTest {

    @Test
    public void selectionByPositionAndByCheckbox() {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Noon UTC, so the day is the same in every usual time zone.
        NotificationAdapter adapter = new NotificationAdapter(a, new Gson().fromJson(
                "[{id:'3',title:'T3',msg:'M3',created_at:'1700049600'},{id:'5',created_at:'1'},{id:'7',created_at:'1'}]",
                new TypeToken<ArrayList<NotificationDTO>>() {}.getType()));
        // Nothing is selected yet, so the result is null rather than an empty string.
        assertNull(adapter.getSelectedNotyfyID());
        adapter.selectPos(0);
        adapter.selectPos(2);
        assertEquals(List.of(0, 2), adapter.getSelected());
        // Positions 0 and 2 hold ids 3 and 7.
        assertEquals("3|7", adapter.getSelectedNotyfyID());
        adapter.cancelPos(0);
        assertEquals("7", adapter.getSelectedNotyfyID());
        adapter.selectInverse();
        // Inversion turns {2} into {0, 1}, which holds ids 3 and 5.
        assertEquals("3|5", adapter.getSelectedNotyfyID());
        adapter.selectAll();
        assertEquals("3|5|7", adapter.getSelectedNotyfyID());
        adapter.cancelAll();
        assertNull(adapter.getSelectedNotyfyID());

        // The adapter is attached to a real RecyclerView so row() can bind and lay out view
        // holders.
        RecyclerView rv = new RecyclerView(a);
        rv.setLayoutManager(new LinearLayoutManager(a));
        rv.setAdapter(adapter);
        View first = row(rv, 0);
        assertEquals("T3", text(first, R.id.tvTitle));
        assertEquals("M3", text(first, R.id.tvMsg));
        assertEquals("15 Nov 2023", text(first, R.id.tvDay));
        // Only the shape is checked (hh:mm AM/PM), because the clock time depends on the time
        // zone.
        assertTrue(text(first, R.id.tvDate).matches("\\d\\d:\\d\\d [AP]M"));
        assertEquals(View.INVISIBLE, first.findViewById(R.id.cb_want2_del).getVisibility());

        adapter.isShowCheckBox(true);
        View box = row(rv, 1).findViewById(R.id.cb_want2_del);
        assertEquals(View.VISIBLE, box.getVisibility());
        // A click on row 1's checkbox selects position 1, the same as selectPos(1).
        box.performClick();
        assertEquals(List.of(1), adapter.getSelected());

        // Removes the item with id 5. The ids left are 3 and 7, and no selection survives the
        // removal.
        adapter.removeDatas(new ArrayList<>(List.of(adapter.getNotificationList().get(1))));
        assertEquals("3|7", adapter.getNotificationList().stream().map(NotificationDTO::getId).reduce((x, y) -> x + "|" + y).get());
        assertNull(adapter.getSelectedNotyfyID());
    }
}
