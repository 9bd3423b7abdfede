// Stand-in for the device's launcher, with Robolectric as the app's host: run by the README's
// start command (mvn -q test -Dtest=Launcher). It starts the stub sites, launches the app's
// launcher activity as a home screen does, starts each activity that the app asks for (pressing
// the promo's close button, as a user would), and prints what the screens show.
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvetia.video.saver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void launch() throws Exception {
        SiteServer.start();
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        String app = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(app);
        Activity activity = start(intent);
        View close = activity.findViewById(R.id.imageButtonClose);
        for (int i = 0; i < 500 && !activity.isFinishing() && !close.isShown(); i++) {
            idle();
        }
        show(activity);
        if (!activity.isFinishing()) {
            System.out.println("  (pressing close)");
            close.performClick();
        }
        activity = start(shadowOf(activity).getNextStartedActivity());
        show(activity);
        SiteServer.stop();
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Thread.sleep(20);
    }

    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private static void show(Activity activity) {
        System.out.println(activity.getClass().getSimpleName() + " shows:");
        ActionBar bar = activity.getActionBar();
        if (bar != null && bar.isShowing() && bar.getTabCount() > 0) {
            StringBuilder tabs = new StringBuilder("  tabs:");
            for (int i = 0; i < bar.getTabCount(); i++) {
                ActionBar.Tab tab = bar.getTabAt(i);
                tabs.append(tab == bar.getSelectedTab() ? " [" + tab.getText() + "]" : " " + tab.getText());
            }
            System.out.println(tabs);
        }
        print(activity.findViewById(android.R.id.content));
    }

    /** Prints the texts, hints, images and button words of the views on screen. */
    private static void print(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String hint = text.getText().length() == 0 && text.getHint() != null ? " (hint: " + text.getHint() + ")" : "";
            System.out.println("  " + view.getClass().getSimpleName() + ": " + text.getText() + hint);
        } else if (view instanceof ImageView) {
            CharSequence word = view.getContentDescription();
            System.out.println("  " + view.getClass().getSimpleName() + ": " + (word != null ? word : "(image)"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
