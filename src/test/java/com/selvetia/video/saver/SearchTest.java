package com.selvetia.video.saver;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTest {

    @Test
    public void wordsListTheMatchingVideos() throws Exception {
        ListView list = search(startMain(), "guitar");
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Guitar Lesson for Beginners", title(list, 0));
        assertEquals("Live Guitar Solo", title(list, 1));
    }

    static String title(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.txtviewTitle)).getText().toString();
    }
}
