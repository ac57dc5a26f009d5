/*
 * Checks that AdapterViewCommentTicket paints a comment with bgMine when its role equals the
 * viewing user's role, and with bgOther when it does not. It also checks that the message, name
 * and time texts are filled. The adapter runs in a bare AppCompatActivity with DTOs parsed by
 * Gson.
 */
package com.sec.secangle.ui.adapter;

import static com.sec.secangle.AppTestBase.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sec.secangle.DTO.TicketCommentDTO;
import com.sec.secangle.DTO.UserDTO;
import com.sec.secangle.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdapterViewCommentTicketTest {

    /**
     * Casts the message background to ColorDrawable. A layout using any other drawable makes this
     * throw ClassCastException.
     */
    private static int background(View row) {
        return ((ColorDrawable) row.findViewById(R.id.textViewMessage).getBackground()).getColor();
    }

    @Test
    public void ownRolesCommentsUseTheMyLayout() {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Gson's lenient parsing accepts the unquoted keys and single quotes. created_at is given
        // in seconds as a string.
        ArrayList<TicketCommentDTO> comments = new Gson().fromJson(
                "[{role:2,comment:'Hi',userName:'Rose',created_at:'1700049600'},{role:1,comment:'Hello',userName:'Support',created_at:'1'}]",
                new TypeToken<ArrayList<TicketCommentDTO>>() {}.getType());
        // The viewer has role 2, so only the first comment (role 2) counts as the viewer's own.
        // The second comment (role 1) does not.
        AdapterViewCommentTicket adapter = new AdapterViewCommentTicket(a, comments,
                new Gson().fromJson("{role:2}", UserDTO.class));
        FrameLayout parent = new FrameLayout(a);

        // A null convertView makes the adapter inflate a fresh row for each call.
        View mine = adapter.getView(0, null, parent);
        assertEquals(a.getColor(R.color.bgMine), background(mine));
        assertEquals("Hi", text(mine, R.id.textViewMessage));
        assertEquals("Rose", text(mine, R.id.tvName));
        // Noon UTC: the date holds in every usual time zone.
        assertTrue(text(mine, R.id.textViewTime).startsWith("15 Nov 2023, "));

        View other = adapter.getView(1, null, parent);
        assertEquals(a.getColor(R.color.bgOther), background(other));
        assertEquals("Support", text(other, R.id.tvName));
    }
}
