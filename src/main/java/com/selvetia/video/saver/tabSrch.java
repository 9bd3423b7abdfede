package com.selvetia.video.saver;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Search tab: fetches the results page for the typed text and lists the videos found.
 */
public class tabSrch extends Fragment {

    ListView mylistview;
    EditText editTextSearch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.layout_srch, container, false);

        mylistview = rootView.findViewById(R.id.listView1);
        editTextSearch = rootView.findViewById(R.id.editTextSearch);
        Button buttonSearch = rootView.findViewById(R.id.buttonSearch);
        buttonSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new searchData().execute(editTextSearch.getText().toString());
            }
        });

        return rootView;
    }

    private class searchData extends AsyncTask<String, Void, Boolean> {
        ProgressDialog progressDialog;
        ArrayList<String> titles = new ArrayList<String>();
        ArrayList<String> icons = new ArrayList<String>();
        ArrayList<String> ids = new ArrayList<String>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getActivity(), "Searching", "Please Wait..");
        }

        @Override
        protected Boolean doInBackground(String... query) {
            try {
                Document doc = Jsoup.connect("https://www.youtube.com/results?search_query="
                        + URLEncoder.encode(query[0], "UTF-8")).timeout(10 * 1000).get();
                // Each result link carries the video's title; its v value is the video ID.
                for (Element link : doc.select("a[href^=/watch?v=][title]")) {
                    String id = link.attr("href").substring("/watch?v=".length());
                    titles.add(link.attr("title"));
                    icons.add("https://i.ytimg.com/vi/" + id + "/default.jpg");
                    ids.add(id);
                }
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean found) {
            super.onPostExecute(found);
            progressDialog.dismiss();
            if (found) {
                mylistview.setAdapter(new activityAdapter(getActivity(), titles, icons, ids));
            } else {
                Toast.makeText(getActivity(), "Search failed. Please try later!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
