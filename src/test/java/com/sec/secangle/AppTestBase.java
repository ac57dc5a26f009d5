package com.sec.secangle;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sec.secangle.DTO.UserDTO;
import com.sec.secangle.preferences.SharedPrefrence;
import com.sec.secangle.utils.Utils;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Starts the backend stand-in, re-seeds it before each test and signs users in as a login would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String STORE = "100", GIRL = "201", PENALIZED_GIRL = "205", ANGEL = "300",
            SIZHONG = "400", EXPIRED = "500";

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void reseed() {
        StubServer.reset();
    }

    /** Stores the stand-in's user under "user_dto", through the app's own refresh. */
    protected static UserDTO signIn(String userId) {
        SharedPrefrence.getInstance(RuntimeEnvironment.getApplication())
                .setParentUser(new Gson().fromJson("{\"user_id\":\"" + userId + "\"}", UserDTO.class), "user_dto");
        final UserDTO[] user = new UserDTO[1];
        Utils.updateUserInfo(RuntimeEnvironment.getApplication(), new Utils.OnUserUpdate() {
            @Override
            public void onUserUpdateSuccess(UserDTO userDTO) {
                user[0] = userDTO;
            }
        });
        waitUntil(() -> user[0] != null);
        return user[0];
    }

    /** Runs the main looper while the app's requests come back, until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Lets requests that should change nothing come back. */
    protected static void settle() {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            sleep(15);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    protected static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Presses the positive (OK) button of the newest dialog. */
    protected static void clickOk() {
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the activity to start another one, and returns its intent. */
    protected static Intent waitForStarted(Activity activity) {
        final Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The page at index of the ViewPager, shown as a user swipes to it. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T page(Activity activity, int viewPagerId, int index) {
        ViewPager pager = activity.findViewById(viewPagerId);
        pager.setCurrentItem(index);
        ShadowLooper.idleMainLooper();
        return (T) ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    /** The row at position i, laid out in a screen tall enough for every row. */
    public static View row(RecyclerView rv, int i) {
        ShadowLooper.idleMainLooper();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** True when a shown TextView under root holds exactly this text. */
    protected static boolean shows(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
