/*
 * Checks the store's girl profile screen. Edit on a list row opens the profile of that girl's id.
 * Turning off the online switch updates StubServer, sets RESULT_OK, and makes the list reload when
 * that result reaches it. A refusal for a penalized girl toasts, turns the switch back on and
 * leaves the result cancelled. A recreated profile does not stack its content twice.
 */
package com.sec.secangle.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.view.ViewGroup;

import com.sec.secangle.AppTestBase;
import com.sec.secangle.R;
import com.sec.secangle.ui.fragment.Gril4StoreFrag;
import com.sec.secangle.ui.fragment.Gril4StoreFragTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

public class ArtistProfileInStoreActivityTest extends AppTestBase {

    /**
     * Row 2 of the store's girl list is the girl with id "203"; its switch shows whether she is
     * listed online.
     */
    private static boolean listedOnline(Gril4StoreFrag frag) {
        return ((SwitchCompat) Gril4StoreFragTest.row(frag, 2).findViewById(R.id.switchCompat_kdmskdmlskd)).isChecked();
    }

    @Test
    public void editOpensGirlWhoseSwitchChangesServerAndListReloadsOnReturn() {
        Gril4StoreFrag frag = Gril4StoreFragTest.openList();
        Gril4StoreFragTest.row(frag, 2).findViewById(R.id.tv_asBtn_edit).performClick();
        Intent intent = waitForStarted(frag.getActivity());
        assertEquals(ArtistProfileInStoreActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("203", intent.getStringExtra("artist_id"));
        assertTrue(listedOnline(frag));

        Activity profile = Robolectric.buildActivity(ArtistProfileInStoreActivity.class, intent).setup().get();
        waitUntil(() -> shows(profile.getWindow().getDecorView(), "Cindy"));
        SwitchCompat online = profile.findViewById(R.id.switch_artist_online);
        assertTrue(online.isChecked());
        // Marked pressed before the click, as a real touch would leave it.
        online.setPressed(true);
        online.performClick();
        // RESULT_OK is only set once the server change has come back, and after that StubServer
        // holds is_online 0.
        waitUntil(() -> shadowOf(profile).getResultCode() == Activity.RESULT_OK);
        assertEquals(0, StubServer.state().users.get("203").get("is_online").getAsInt());

        // The list activity gets the result as onActivityResult would, reloads, and row 2 then
        // shows offline.
        shadowOf(frag.getActivity()).receiveResult(intent, Activity.RESULT_OK, null);
        waitUntil(() -> !listedOnline(frag));
    }

    @Test
    public void penaltyRefusalFlipsSwitchBackAndSetsNoResult() {
        signIn(STORE);
        Intent intent = new Intent().putExtra("artist_id", PENALIZED_GIRL);
        Activity profile = Robolectric.buildActivity(ArtistProfileInStoreActivity.class, intent).setup().get();
        waitUntil(() -> shows(profile.getWindow().getDecorView(), "Emma"));
        // The profile shows the price and its duration together, as "$70/45min".
        assertTrue(shows(profile.getWindow().getDecorView(), "$70/45min"));
        SwitchCompat online = profile.findViewById(R.id.switch_artist_online);
        online.setPressed(true);
        online.performClick();
        // StubServer refuses this girl; after the "Unpaid violation" toast the switch is back off,
        // and the result keeps the default RESULT_CANCELED.
        waitUntil(() -> "Unpaid violation".equals(toast()));
        assertFalse(online.isChecked());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(profile).getResultCode());
    }

    @Test
    public void recreatedProfileShowsOnce() {
        signIn(STORE);
        Intent intent = new Intent().putExtra("artist_id", PENALIZED_GIRL);
        ActivityController<ArtistProfileInStoreActivity> c = Robolectric.buildActivity(ArtistProfileInStoreActivity.class, intent).setup();
        waitUntil(() -> shows(c.get().getWindow().getDecorView(), "Emma"));
        // After recreation and settling, the content frame must hold exactly one child, not one
        // per creation.
        c.recreate();
        settle();
        assertEquals(1, ((ViewGroup) c.get().findViewById(R.id.fl_content_artist_frag_view)).getChildCount());
    }
}
