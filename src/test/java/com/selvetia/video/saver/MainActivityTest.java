package com.selvetia.video.saver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ActionBar;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

    @Test
    public void showsBothTabsAndCreatesTheDownloadFolder() throws Exception {
        ActionBar bar = startMain().getActionBar();
        assertEquals(2, bar.getTabCount());
        assertEquals("Search", bar.getTabAt(0).getText());
        assertEquals("Downloads", bar.getTabAt(1).getText());
        assertTrue(bar.isShowing());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Download/MYTB").isDirectory());
    }

    @Test
    public void tabBarHiddenUnlessWrldIsYes() throws Exception {
        prefs("1", "no");
        assertFalse(startMain().getActionBar().isShowing());
    }
}
