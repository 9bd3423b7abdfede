/*
 * Builds list rows that each show a title, a thumbnail and two buttons, and turns a button tap
 * into a download through the system DownloadManager or into playback in another app. A tap copies
 * the row's ID and title into shared fields. It then starts one of four AsyncTasks, chosen by the
 * "dwnsite" preference. Each task fetches a remote HTML page or JSON response in the background
 * and extracts media links. On the main thread it then offers a format menu, queues a download or
 * opens a link. When a task's fetch fails, it starts the next task in a fixed cycle, and dwnCount
 * caps how many times that can happen. The tasks keep their inputs and results in the adapter's
 * fields rather than their own, so vid_ID, sngTitle and sngPlay must be set before any task is
 * started.
 */
package com.selvetia.video.saver;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Adapter over three parallel lists indexed by row position: titles, icon URLs and IDs. getView
 * reads all three at the same position, so the icon and ID lists must be at least as long as the
 * titles list.
 */
public class activityAdapter extends ArrayAdapter<String> {
    private final Activity context;
    /**
     * Links scraped by the most recent HTML-based task. A fresh list is assigned in each such
     * task's doInBackground and read in its onPostExecute.
     */
    ArrayList<String> dataHref;
    /**
     * ID of the row tapped last. ytGrabberdown builds its request from this field, and failed
     * tasks pass it on to the next task, because they run after the tap handler has returned.
     */
    private String vid_ID = "";
    /**
     * Parallel to vid_typ: entry i is the link for menu label i, so every append must add to both
     * lists together.
     */
    ArrayList<String> vid_url;
    ArrayList<String> vid_typ;
    /**
     * Title of the row tapped last. The format menu appends ".Mp3" or ".Mp4" to it and uses the
     * result as both the download title and the file name.
     */
    public String sngTitle = "name";
    /**
     * True after the video button, which opens a link in a player. False after the audio button,
     * which downloads. Every task branches on this flag in onPostExecute.
     */
    public boolean sngPlay = false;
    View rowview;
    private String url = "";
    /**
     * Per-format links filled by ytGrabberdown from the JSON "formats" array. They are reset to
     * empty in its onPreExecute, and an empty string means that format is not offered.
     */
    String str144p = "";
    String str360p = "";
    String str1080p = "";
    String str720p = "";

    String strMP = "";
    SharedPreferences sharedPreferences;
    /**
     * Number of fallback hops taken since the last tap. Each tap resets it to zero, and a failed
     * task checks it against 4 before starting the next task.
     */
    int dwnCount = 0;
    private int STORAGE_PERMISSION_CODE = 23;

    private ArrayList<String> arraylistTitle;
    private ArrayList<String> arraylistIcon;
    private ArrayList<String> arraylistID;

    public activityAdapter(Activity context, ArrayList<String> arraylistTitle,ArrayList<String> arraylistIcon, ArrayList<String> arraylistID) {
        // The titles list is passed to super, so the adapter's count and items follow
        // arraylistTitle.
        super(context, R.layout.item, arraylistTitle);
        this.context = context;
        this.arraylistTitle = arraylistTitle;
        this.arraylistIcon = arraylistIcon;
        this.arraylistID = arraylistID;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A new row is inflated on every call, and the rowview field always holds the row built
        // most recently.
        rowview = inflater.inflate(R.layout.item, null, true);

        // Preferences are read again for each row, so a changed "wrld" or "dwnsite" value takes
        // effect on the next getView call or tap.
        sharedPreferences = getContext().getSharedPreferences("Mysharedprefences", Context.MODE_PRIVATE);
        TextView txtViewTitle = rowview.findViewById(R.id.txtviewTitle);
        ImageView imageView =rowview.findViewById(R.id.imgviewItem);

        txtViewTitle.setText(arraylistTitle.get(position));
        // Picasso loads the icon URL asynchronously and scales it to 200 by 200 pixels before
        // placing it in the ImageView.
        Picasso.with(getContext())
                .load(arraylistIcon.get(position))
                .resize(200, 200)
                .into(imageView);

        ImageButton video_btn = rowview.findViewById(R.id.imageButtonVideo);
        ImageButton audio_btn = rowview.findViewById(R.id.imageButtonAudio);

        // The audio button stays visible only when "wrld" is exactly "yes". With the default "1"
        // or any other value, it is removed from the layout.
        if(!sharedPreferences.getString("wrld", "1").equals("yes")){
            audio_btn.setVisibility(View.GONE);
        }

        audio_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A null ID makes the tap do nothing.
                if (arraylistID.get(position) != null) {
                    // Without storage read permission, the tap only asks for it. Nothing here
                    // restarts the action, so the user must tap again after granting.
                    boolean isPermissionGranted = checkPermission(getContext());

                    if (isPermissionGranted) {
                        vid_ID = arraylistID.get(position);
                        sngTitle = arraylistTitle.get(position);
                        sngPlay = false;
                        // Each tap may try the fallback sources again.
                        dwnCount = 0;

                        // The "dwnsite" preference picks the first source tried: "1" or any
                        // unknown value uses ytMpSitedown, "2" ytGrabberdown, "3" yt320downAudio,
                        // "4" y2ConvertdownAudio.
                        if(sharedPreferences.getString("dwnsite", "1").equals("1")) {
                            new activityAdapter.ytMpSitedown().execute(arraylistID.get(position));
                        }else if(sharedPreferences.getString("dwnsite", "1").equals("2")) {
                            // ytGrabberdown takes no argument and reads vid_ID, which is set just
                            // above.
                            new activityAdapter.ytGrabberdown().execute();
                        }
                        else if(sharedPreferences.getString("dwnsite", "1").equals("3")) {
                            new activityAdapter.yt320downAudio().execute(arraylistID.get(position));
                        }
                        else if(sharedPreferences.getString("dwnsite", "1").equals("4")) {
                            new activityAdapter.y2ConvertdownAudio().execute(arraylistID.get(position));
                        }
                        else{
                            new activityAdapter.ytMpSitedown().execute(arraylistID.get(position));
                        }
                    }else{
                        requestPermission(context);
                    }
                }
            }
        });

        // Same source selection as the audio button, but sngPlay is true, so each task opens a
        // link in a player instead of offering a download.
        video_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (arraylistID.get(position) != null) {
                    boolean isPermissionGranted = checkPermission(getContext());

                    if (isPermissionGranted) {
                        vid_ID = arraylistID.get(position);
                        sngTitle = arraylistTitle.get(position);
                        sngPlay = true;
                        dwnCount = 0;

                        if(sharedPreferences.getString("dwnsite", "1").equals("1")) {
                            new activityAdapter.ytMpSitedown().execute(arraylistID.get(position));
                        }else if(sharedPreferences.getString("dwnsite", "1").equals("2")) {
                            new activityAdapter.ytGrabberdown().execute();
                        }
                        else if(sharedPreferences.getString("dwnsite", "1").equals("3")) {
                            new activityAdapter.yt320downAudio().execute(arraylistID.get(position));
                        }
                        else if(sharedPreferences.getString("dwnsite", "1").equals("4")) {
                            new activityAdapter.y2ConvertdownAudio().execute(arraylistID.get(position));
                        }else{
                            new activityAdapter.ytMpSitedown().execute(arraylistID.get(position));
                        }
                    }else{
                        requestPermission(context);
                    }
                }
            }
        });

        return rowview;

    }

//    YOUTUBE-MP3.SITE Site...................................................
    private class ytMpSitedown extends AsyncTask<String, Void, String> {
        /**
         * Set to false when the page fetch throws. onPostExecute then starts the fallback instead
         * of reading dataHref.
         */
        boolean sitWork = true;
        final StringBuilder builder = new StringBuilder();
        ProgressDialog progressDialog;
        String title;

        @Override
        protected String doInBackground(String... urlArray) {
            // A fresh list for each run, so links from an earlier task never mix with this page's
            // links. AsyncTask makes the writes done here visible to onPostExecute.
            dataHref = new ArrayList<String>();
            dataHref.clear();

            try {
                // Fetches the page for the given ID with a 10-second timeout. Any IOException,
                // including a timeout or an HTTP error status, marks the site as failed.
                Document doc = Jsoup.connect("https://youtube-mp3.site/" + urlArray[0]).timeout(10 * 1000).get();
                title = doc.title();
                // Only anchors inside the nested button containers count. Their order on the page
                // decides which link becomes Mp3 and which becomes Mp4 below.
                Elements tags = doc.select("#button_box3 #button_h3 a");
                builder.append(title).append("\n");

                for (Element link : tags) {
                    String parseStr = "";
                    // The link sits inside the onclick handler text, so the o(' prefix and ')
                    // suffix are removed. For this id, a leading "http:" is also rewritten to
                    // "https:".
                    if(link.attr("id").equals("download_link")) {
                        parseStr = link.attr("onclick").replace("o('", "").replace("')", "").replaceFirst("^http:","https:");
                        dataHref.add(parseStr);
                    }else if(link.attr("id").equals("download_link44")) {
                        parseStr = link.attr("onclick").replace("o('", "").replace("')", "");
                        dataHref.add(parseStr);
                    }
                }

            } catch (IOException e) {
                builder.append("Error : ").append(e.getMessage()).append("\n");
                sitWork = false;
            }
            return "";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Fresh menu lists for this run, which onPostExecute appends to.
            vid_url = new ArrayList<String>();
            vid_url.clear();
            vid_typ = new ArrayList<String>();
            vid_typ.clear();
            sitWork = true;
            // Shown before the fetch starts and dismissed in both branches of onPostExecute.
            progressDialog = ProgressDialog.show(context, "Preparing","Please Wait..");
        }

        @Override
        protected void onPostExecute(String result) {

            // Only a thrown fetch error counts as failure. A page with no matching anchors takes
            // the else branch, where nothing happens except the dialog closing.
            if(sitWork == false){
                progressDialog.dismiss();

//            NOT WORK SITE REDIRECT PROCEED
                if(dwnCount<4){
                    dwnCount++;
                    new activityAdapter.ytGrabberdown().execute();
                }
            }else {

                if (dataHref.size() > 0) {
                    title = title.replace("?","");
                    title = title.replace("(","");
                    title = title.replace(")","");
                    title = title.replace("[","");
                    title = title.replace("]","");
                    title = title.replace("&","");
                    title = title.replace("$","");
                    title = title.replace("'","");
                    title = title.replace("*","");
                    title = title.replace("=","");
                    title = title.replace("_","");
                    title = title.replace("/","");
                    title = title.replace("%","");
                    title = title.replace("+","");
                    title = title.replace("!","");
                    title = title.replace("@","");
                    title = title.replace("#","");
                    title = title.replace(".","");
                    title = title.replace(" - Youtube Mp3","");

//                      DOWNLOAD PLAY OPTION SHOW
                    if(sngPlay == false) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);

//                        Get All Download Link and Type
                        if(!dataHref.get(0).equals("")){
                            vid_url.add(dataHref.get(0));
                            vid_typ.add("Mp3");
                        }

                        if(dataHref.size() > 1 && !dataHref.get(1).equals("")){
                            vid_url.add(dataHref.get(1));
                            vid_typ.add("Mp4");
                        }

                        final CharSequence[] options = new CharSequence[vid_url.size()];
                        for (int i = 0; i < vid_url.size(); i++) {
                            options[i] = vid_typ.get(i);
                        }

                        builder.setTitle("Select a item");
                        builder.setItems(options, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {
//                             DOWNLOAD SELECTED ITEM'S URL
                                if(vid_typ.get(item).equals("Mp3")){
                                    sngTitle = sngTitle + ".Mp3";
                                }else{
                                    sngTitle = sngTitle + ".Mp4";
                                }
                                downloadFromUrlNEW(vid_url.get(item),sngTitle,sngTitle);
                                Toast.makeText(context, "Download Starting..", Toast.LENGTH_SHORT).show();
                            }
                        });

                        AlertDialog alert = builder.create();
                        alert.show();

                    }else {

//                      DIRECTLY PLAY
                        if(dataHref.size() > 1 && !dataHref.get(1).equals("")) {
                            playFromUrl(dataHref.get(1));
                        }

                    }
                }
                progressDialog.dismiss();
            }
            super.onPostExecute(result);
        }
    }

//    YTGRABBER INFO SERVICE...................................................
    private class ytGrabberdown extends AsyncTask<Void, Void, Void> {
        boolean sitWork1 = true;
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clears links left by an earlier run, so a format missing from this response is not
            // offered with an old link.
            str144p = "";str360p = "";str1080p = "";str720p = "";strMP = "";

            vid_url = new ArrayList<String>();
            vid_url.clear();
            vid_typ = new ArrayList<String>();
            vid_typ.clear();

            // The request URL is built from vid_ID rather than from a parameter, which is why this
            // task is executed with no arguments.
            url = "https://ytgrabber.glitch.me/info?url=https://www.youtube.com/watch?v=" + vid_ID;
            sitWork1 = true;
            // Built by hand so it can be made non-cancelable, which keeps the user from dismissing
            // it while the request runs.
            progressDialog = new ProgressDialog(context);
            progressDialog.setTitle("Please Wait! LOADING..");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // The result of makeServiceCall is treated as the response body, and null counts as a
            // failed site.
            handlerSplash sh = new handlerSplash();
            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(url);

            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // Getting JSON Array node
                    JSONArray contacts = jsonObj.getJSONArray("formats");

                    // looping through all formats
                    for (int i = 0; i < contacts.length(); i++) {
                        // A format whose itag matches one of the five listed values fills its
                        // field. A later entry with the same itag overwrites an earlier one, and
                        // other itags are ignored. A missing "formats" array, or a missing "itag"
                        // or "url" key, throws JSONException, which marks the site as failed.
                        JSONObject c = contacts.getJSONObject(i);

                        if (c.getString("itag").equals("17")) {
                            str144p = c.getString("url");
                        } else if (c.getString("itag").equals("18")) {
                            str360p = c.getString("url");
                        } else if (c.getString("itag").equals("22")) {
                            str720p = c.getString("url");
                        } else if (c.getString("itag").equals("37")) {
                            str1080p = c.getString("url");
                        }else if (c.getString("itag").equals("140")) {
                            strMP = c.getString("url");
                        }
                    }

                } catch (final JSONException e) {
                    sitWork1 = false;
                }
            } else {
                sitWork1 = false;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Dismissed before either branch runs, so a fallback task shows its own dialog.
            progressDialog.dismiss();
            if(sitWork1 == false){

//            NOT WORK SITE REDIRECT PROCEED
                if(dwnCount<4){
                    dwnCount++;
                    new activityAdapter.yt320downAudio().execute(vid_ID);
                }
            }else {
                // Playback uses only the str360p link. If that format was absent, nothing opens.
                if (sngPlay == true) {
                    if(!str360p.equals(""))
                        playFromUrl(str360p);
                }else{
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);

//                    Get All Download Link and Type
                    if(!strMP.equals("")){
                        vid_url.add(strMP);
                        vid_typ.add("Mp3");
                    }

                    if(!str144p.equals("")){
                        vid_url.add(str144p);
                        vid_typ.add("Mp4 (144P)");
                    }

                    if(!str360p.equals("")){
                        vid_url.add(str360p);
                        vid_typ.add("Mp4");
                    }

                    if(!str1080p.equals("")){
                        vid_url.add(str1080p);
                        vid_typ.add("Mp4 (1080P)");
                    }

                    if(!str720p.equals("")){
                        vid_url.add(str720p);
                        vid_typ.add("Mp4 (720P)");
                    }

                    final CharSequence[] items = new CharSequence[vid_url.size()];
                    for (int i = 0; i < vid_url.size(); i++) {
                        items[i] = vid_typ.get(i);
                    }

                    builder.setTitle("Select a item");
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            // Any label other than "Mp3" gets the .Mp4 extension, so all four
                            // video sizes save as .Mp4 and differ only in the link chosen.
                            if(vid_typ.get(item).equals("Mp3")){
                                sngTitle = sngTitle + ".Mp3";
                            }else{
                                sngTitle = sngTitle + ".Mp4";
                            }
                            downloadFromUrlNEW(vid_url.get(item),sngTitle,sngTitle);
                            Toast.makeText(context, "Download Starting..", Toast.LENGTH_SHORT).show();

                        }
                    });

                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }

        }
    }

//    320YOUTUBE.COM Site...................................................
    private class yt320downAudio extends AsyncTask<String, Void, String> {
        boolean sitWork2 = true;
        final StringBuilder builder = new StringBuilder();
        ProgressDialog progressDialog;
        String title;

        @Override
        protected String doInBackground(String... urlArray) {
            dataHref = new ArrayList<String>();
            dataHref.clear();

            try {
                // Fetches the page for the ID with a 10-second timeout. The href of every anchor
                // carrying both the btn and btn-success classes is collected, but only the first
                // one is used below.
                Document doc = Jsoup.connect("https://www.320youtube.com/watch?v=" + urlArray[0]).timeout(10 * 1000).get();
                title = doc.title();
                Elements tags = doc.select("a.btn.btn-success");
                builder.append(title).append("\n");

                for (Element link : tags) {
                    dataHref.add(link.attr("href"));
                }

            } catch (IOException e) {
                builder.append("Error : ").append(e.getMessage()).append("\n");
                sitWork2 = false;
            }
            return "";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            vid_url = new ArrayList<String>();
            vid_url.clear();
            vid_typ = new ArrayList<String>();
            vid_typ.clear();
            sitWork2 = true;

            progressDialog = ProgressDialog.show(context, "Preparing","Please Wait..");
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();

            // Failure here returns to ytMpSitedown, which closes the cycle with the other two
            // tasks.
            if(sitWork2 == false){

//            NOT WORK SITE REDIRECT PROCEED
                if(dwnCount<4){
                    dwnCount++;
                    new activityAdapter.ytMpSitedown().execute(vid_ID);
                }
            }else {
                if (dataHref.size() > 0) {
                    // Removes a fixed set of characters and then the page's site suffix. Example:
                    // the title Song (Live) followed by that suffix becomes Song Live once the
                    // brackets go, the suffix is removed and trim runs, and the file is saved as
                    // Song Live.Mp3. Because dots are removed, the appended extension holds the
                    // only dot in the name.
                    title = title.replace("?","");
                    title = title.replace("(","");
                    title = title.replace(")","");
                    title = title.replace("[","");
                    title = title.replace("]","");
                    title = title.replace("&","");
                    title = title.replace("$","");
                    title = title.replace("'","");
                    title = title.replace("*","");
                    title = title.replace("=","");
                    title = title.replace("_","");
                    title = title.replace("/","");
                    title = title.replace("%","");
                    title = title.replace("+","");
                    title = title.replace("!","");
                    title = title.replace("@","");
                    title = title.replace("#","");
                    title = title.replace(".","");
                    title = title.replace(" | 320YouTube","").trim();

//                      DOWNLOAD PLAY OPTION SHOW
                    if(sngPlay == true) {
                        playFromUrl(dataHref.get(0));
                    }else{
                        title = title + ".Mp3";
                        downloadFromUrlNEW(dataHref.get(0),title,title);
                        Toast.makeText(context, "Download Starting..", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            super.onPostExecute(result);
        }
    }

//    YOUTUBE2CONVERT.COM...................................................
    private class y2ConvertdownAudio extends AsyncTask<String, Void, String> {
        boolean sitWork3 = true;
        final StringBuilder builder = new StringBuilder();
        ProgressDialog progressDialog;
        String title;

        @Override
        protected String doInBackground(String... urlArray) {
            dataHref = new ArrayList<String>();
            dataHref.clear();

            try {
                // Same fetch and failure rules as the other scrapers. Here the hrefs of anchors
                // with the id toConvert are collected.
                Document doc = Jsoup.connect("https://youtube2convert.com/Converted/" + urlArray[0]).timeout(10 * 1000).get();
                title = doc.title();
                Elements tags = doc.select("a#toConvert");
                builder.append(title).append("\n");

                for (Element link : tags) {
                    dataHref.add(link.attr("href"));
                }

            } catch (IOException e) {
                builder.append("Error : ").append(e.getMessage()).append("\n");
                sitWork3 = false;
            }
            return "";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            vid_url = new ArrayList<String>();
            vid_url.clear();
            vid_typ = new ArrayList<String>();
            vid_typ.clear();
            sitWork3 = true;

            progressDialog = ProgressDialog.show(context, "Preparing","Please Wait..");
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();

            if(sitWork3 == false){

//            NOT WORK SITE REDIRECT PROCEED
                if(dwnCount<4){
                    dwnCount++;
                    // Failure here goes to ytMpSitedown, which then follows the same cycle as the
                    // other tasks.
                    new activityAdapter.ytMpSitedown().execute(vid_ID);
                }
            }else {
                if (dataHref.size() > 0) {
                    title = title.replace("?","");
                    title = title.replace("(","");
                    title = title.replace(")","");
                    title = title.replace("[","");
                    title = title.replace("]","");
                    title = title.replace("&","");
                    title = title.replace("$","");
                    title = title.replace("'","");
                    title = title.replace("*","");
                    title = title.replace("=","");
                    title = title.replace("_","");
                    title = title.replace("/","");
                    title = title.replace("%","");
                    title = title.replace("+","");
                    title = title.replace("!","");
                    title = title.replace("@","");
                    title = title.replace("#","");
                    title = title.replace(".","");
                    title = title.replace(" | 320YouTube","").trim();

//                      DOWNLOAD PLAY OPTION SHOW
                    if(sngPlay == true) {
                        // The collected href is treated as a path and prefixed with the
                        // converter's origin before it is played or downloaded.
                        playFromUrl("https://youtube2convert.com" + dataHref.get(0));
                    }else{
                        title = title + ".Mp3";
                        downloadFromUrlNEW("https://youtube2convert.com" + dataHref.get(0),title,title);
                        Toast.makeText(context, "Download Starting..", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Queues the link with the system DownloadManager, which performs the transfer outside this
     * app and shows a notification during and after it. The file goes to the public Downloads
     * directory, in a MYTB subfolder, under the given filename. Any exception, such as a link
     * whose scheme DownloadManager rejects, ends in an error toast, and nothing is queued.
     */
    private void downloadFromUrlNEW(String url, String title, String filename) {
        try {
            Uri downloadUri = Uri.parse(url);

            DownloadManager.Request req = new DownloadManager.Request(downloadUri);
            req.setTitle(title);
            // Lets the finished file be indexed by the media scanner, so media apps can find it.
            req.allowScanningByMediaScanner();
            req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            req.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "MYTB/" + filename);

            DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            dm.enqueue(req);
        }catch(Exception e){
            Toast.makeText(context, "Download Error. Please try later!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks another app to open the link as video/mp4. If no app can, or starting it fails, the
     * exception is caught and the tap ends with no message.
     */
    private void playFromUrl(String url){
        try {
            Uri path = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(path, "video/mp4");
            context.startActivity(intent);
        }catch (Exception e) {
        }
    }

    /**
     * Reports whether READ_EXTERNAL_STORAGE is already granted. Both tap handlers use it to choose
     * between starting a task and asking for the permission.
     */
    private boolean checkPermission(Context context){
        int result = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED){
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shows the system permission prompt through the given Activity. The answer is delivered to
     * that Activity's result callback with request code PERMISSION_REQUEST_CODE.
     */
    private void requestPermission(Activity context){
        ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    private static final int PERMISSION_REQUEST_CODE = 1;

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0) {
                int READ_EXTERNAL_STORAGE = grantResults[0];
                }
                break;
        }
    }
}
