package com.selvetia.video.saver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTabTest extends AppTest {

    @Test
    public void selectingTheTabListsTheSavedFilesAndATapOpensOne() throws Exception {
        grantStorage();
        MainActivity main = startMain();
        File folder = new File(Environment.getExternalStorageDirectory(), "Download/MYTB");
        new File(folder, "First.Mp3").createNewFile();
        new File(folder, "Second.Mp4").createNewFile();
        File[] listed = folder.listFiles();

        main.getActionBar().setSelectedNavigationItem(1);
        ListView list = (ListView) main.findViewById(R.id.listView2);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(listed[1].getName(), list.getAdapter().getItem(0));
        assertEquals(listed[0].getName(), list.getAdapter().getItem(1));

        list.performItemClick(null, 0, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("video/*", open.getType());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        assertEquals(listed[1].length(), main.getContentResolver().openFileDescriptor(open.getData(), "r").getStatSize());
    }

    @Test
    public void withoutPermissionTheTabAsksAndListsNothing() throws Exception {
        MainActivity main = startMain();
        main.getActionBar().setSelectedNavigationItem(1);
        assertNull(((ListView) main.findViewById(R.id.listView2)).getAdapter());
        assertArrayEquals(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);
    }
}
