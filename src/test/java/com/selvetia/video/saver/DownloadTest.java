package com.selvetia.video.saver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest extends AppTest {

    private MainActivity main;

    /** Presses a button of the first row that a search for words gives. */
    private void press(String words, int button) throws Exception {
        grantStorage();
        main = startMain();
        ListView list = search(main, words);
        list.getAdapter().getView(0, null, list).findViewById(button).performClick();
    }

    private CharSequence[] offered() throws InterruptedException {
        // The tasks' progress dialogs are alert dialogs too: wait for the format choice.
        waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
    }

    @Test
    public void mp3IsQueuedIntoTheDownloadFolder() throws Exception {
        prefs("1", "yes");
        press("guitar lesson", R.id.imageButtonAudio);
        assertArrayEquals(new CharSequence[] {"Mp3", "Mp4"}, offered());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        DownloadManager dm = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadow = shadowOf(dm);
        assertEquals(1, shadow.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadow.getRequest(0));
        assertEquals("Guitar Lesson for Beginners.Mp3", request.getTitle());
        assertEquals("https://youtube-mp3.site/dl/GtrLesson01.mp3", request.getUri().toString());
        File expected = new File(Environment.getExternalStorageDirectory(), "Download/MYTB/Guitar Lesson for Beginners.Mp3");
        assertEquals(expected.getPath(), request.getDestination().getPath());
    }

    @Test
    public void sources3And4QueueAnMp3NamedAfterThePageTitle() throws Exception {
        prefs("3", "yes");
        press("ocean", R.id.imageButtonAudio);
        ShadowDownloadManager shadow = shadowOf((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE));
        waitFor(() -> shadow.getRequestCount() == 1);
        prefs("4", "yes");
        ListView list = search(main, "rain");
        list.getAdapter().getView(0, null, list).findViewById(R.id.imageButtonAudio).performClick();
        waitFor(() -> shadow.getRequestCount() == 2);
        assertEquals("Ocean Waves at Night.Mp3", shadowOf(shadow.getRequest(0)).getTitle());
        assertEquals("https://www.320youtube.com/dl/OceanWaves9.mp3", shadowOf(shadow.getRequest(0)).getUri().toString());
        assertEquals("Rain Sounds for Sleep.Mp3", shadowOf(shadow.getRequest(1)).getTitle());
        assertEquals("https://youtube2convert.com/dl/RainSounds4.mp3", shadowOf(shadow.getRequest(1)).getUri().toString());
    }

    @Test
    public void aSiteWithoutTheVideoFallsBackToTheNext() throws Exception {
        prefs("1", "yes");
        press("live guitar solo", R.id.imageButtonAudio);
        assertArrayEquals(new CharSequence[] {"Mp3", "Mp4 (144P)", "Mp4", "Mp4 (720P)"}, offered());
    }

    @Test
    public void aPageWithTheAudioLinkAloneOffersMp3AndPlaysNothing() throws Exception {
        prefs("1", "yes");
        press("piano", R.id.imageButtonAudio);
        assertArrayEquals(new CharSequence[] {"Mp3"}, offered());
        ListView list = (ListView) main.findViewById(R.id.listView1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.imageButtonVideo).performClick();
        ProgressDialog preparing = (ProgressDialog) ShadowAlertDialog.getLatestAlertDialog();
        waitFor(() -> !preparing.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void videoButtonPlaysTheStream() throws Exception {
        prefs("1", "yes");
        press("guitar lesson", R.id.imageButtonVideo);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/mp4", play.getType());
        assertEquals("https://youtube-mp3.site/dl/GtrLesson01.mp4", play.getDataString());
    }

    @Test
    public void withoutPermissionAClickAsksAndStartsNoTask() throws Exception {
        prefs("1", "yes");
        grantStorage();
        main = startMain();
        ListView list = search(main, "guitar lesson");
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        View row = list.getAdapter().getView(0, null, list);
        ShadowDialog.reset();
        row.findViewById(R.id.imageButtonAudio).performClick();
        assertArrayEquals(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
