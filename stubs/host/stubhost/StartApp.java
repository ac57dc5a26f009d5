// Stands in for the Android device that hosts the app (and for the sign-in this code doesn't hold):
// starts the backend stand-in and stores the user of -Dstart.user as a login would (both through
// AppTestBase), launches BaseActivity in Robolectric, saves a picture of each of its two pages under
// target/ and prints the texts they show. Run by the README's start command, not by the normal test run.
package stubhost;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sec.secangle.AppTestBase;
import com.sec.secangle.R;
import com.sec.secangle.ui.activity.BaseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h760dp")
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        String userId = System.getProperty("start.user", "100");
        signIn(userId);
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        settleScreen();
        show(activity, "target/start-" + userId + "-management.png");
        activity.findViewById(R.id.tv_asBtn_membership).performClick();
        settleScreen();
        show(activity, "target/start-" + userId + "-membership.png");
    }

    private static void settleScreen() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    private static void show(Activity activity, String png) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + png);
        print(root);
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
