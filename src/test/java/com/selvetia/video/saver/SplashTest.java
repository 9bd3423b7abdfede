package com.selvetia.video.saver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import stubs.SiteServer;

@RunWith(RobolectricTestRunner.class)
public class SplashTest extends AppTest {

    private activity_Splash launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(activity_Splash.class, launcher).setup().get();
    }

    private SharedPreferences stored(Context context) {
        return context.getSharedPreferences("Mysharedprefences", Context.MODE_PRIVATE);
    }

    @Test
    public void configIsStoredAndItsPromoCloseOpensMain() throws Exception {
        SiteServer.start();
        activity_Splash splash = launch();
        View close = splash.findViewById(R.id.imageButtonClose);
        waitFor(() -> close.getVisibility() == View.VISIBLE);
        ImageView promo = (ImageView) splash.findViewById(R.id.imageViewDownload);
        assertEquals(View.VISIBLE, promo.getVisibility());
        waitFor(() -> promo.getDrawable() != null);
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.textViewLoading).getVisibility());
        assertEquals("2", stored(splash).getString("searchsite", ""));
        assertEquals("2", stored(splash).getString("dwnsite", ""));
        assertEquals("yes", stored(splash).getString("wrld", ""));

        close.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedFetchOrAMissingKeyResetsValuesAndOpensMainOnce() throws Exception {
        SiteServer.stop();
        resetsValuesAndOpensMainOnce();
        String given = SiteServer.config;
        File config = File.createTempFile("config", ".json");
        Files.write(config.toPath(), "{\"app\": [{\"pacpagename\": \"com.example.promo\"}]}".getBytes());
        try {
            SiteServer.config = config.getPath();
            SiteServer.start();
            resetsValuesAndOpensMainOnce();
        } finally {
            SiteServer.config = given;
        }
    }

    private void resetsValuesAndOpensMainOnce() throws Exception {
        prefs("3", "no");
        activity_Splash splash = launch();
        waitFor(() -> stored(splash).getString("dwnsite", "").equals("1"));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
        assertEquals("1", stored(splash).getString("searchsite", ""));
        assertEquals("yes", stored(splash).getString("wrld", ""));
    }
}
