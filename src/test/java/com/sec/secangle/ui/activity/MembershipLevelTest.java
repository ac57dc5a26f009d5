/*
 * Checks that the membership level screen and the angel profile screen open without setup and show
 * their header titles.
 */
package com.sec.secangle.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.sec.secangle.AppTestBase;
import com.sec.secangle.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MembershipLevelTest extends AppTestBase {

    private static String title(Activity a) {
        // Both screens put their title in the same header TextView, m_tvNameHedar.
        return ((TextView) a.findViewById(R.id.m_tvNameHedar)).getText().toString();
    }

    @Test
    public void levelAndAngelProfileOpenWithTitles() {
        assertEquals("Membership Level", title(Robolectric.buildActivity(MembershipLevel.class).setup().get()));
        assertEquals("Management", title(Robolectric.buildActivity(ArtistProfile4AngelActivity.class).setup().get()));
    }
}
