package com.selvetia.video.saver;

import static org.junit.Assert.assertEquals;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.SiteServer;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTest {

    @Test
    public void wordsListTheMatchingVideos() throws Exception {
        ListView list = search(startMain(), "guitar");
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Guitar Lesson for Beginners", title(list, 0));
        assertEquals("Live Guitar Solo", title(list, 1));
        ImageView thumbnail = (ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.imgviewItem);
        waitFor(() -> thumbnail.getDrawable() != null);
    }

    @Test
    public void aFailedSearchSaysSoAndKeepsTheList() throws Exception {
        MainActivity main = startMain();
        ListView list = search(main, "guitar");
        SiteServer.stop();
        main.findViewById(R.id.buttonSearch).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Search failed. Please try later!", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getAdapter().getCount());
    }

    static String title(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.txtviewTitle)).getText().toString();
    }
}
