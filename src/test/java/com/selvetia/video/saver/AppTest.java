package com.selvetia.video.saver;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.SiteServer;

/** What the tests share: the stub sites, the main screen as the app starts it, a search. */
abstract class AppTest {

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // The clock moves too, for the libraries' delayed messages.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    static void prefs(String dwnsite, String wrld) {
        RuntimeEnvironment.getApplication().getSharedPreferences("Mysharedprefences", Context.MODE_PRIVATE)
                .edit().putString("dwnsite", dwnsite).putString("wrld", wrld).commit();
    }

    static void grantStorage() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    static MainActivity startMain() throws Exception {
        SiteServer.start();
        // As on a device, the public directories lie under the external storage directory.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Types words into the Search tab, presses its button and waits for the rows. */
    static ListView search(MainActivity main, String words) throws InterruptedException {
        ((TextView) main.findViewById(R.id.editTextSearch)).setText(words);
        main.findViewById(R.id.buttonSearch).performClick();
        final ListView list = (ListView) main.findViewById(R.id.listView1);
        final Object before = list.getAdapter();
        waitFor(() -> list.getAdapter() != before);
        return list;
    }
}
