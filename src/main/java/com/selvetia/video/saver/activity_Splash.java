/*
 * Fetches a remote JSON config on a background task, saves three of its values for MainActivity,
 * and then opens MainActivity, opens a store page, or shows a promo image. doInBackground writes
 * the string fields and onPostExecute reads them afterwards on the UI thread. The close button and
 * the image tap both end in startApplication, which opens MainActivity and finishes this screen.
 */
package com.selvetia.video.saver;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class activity_Splash extends Activity {
    ImageButton imgButtonClose;
    ImageView img;
    RelativeLayout rltmyAd;
    SharedPreferences sharedPreferences;
    TextView txtloading;
    private String url="https://splash-config.example/siteytb.php";
    /**
     * These defaults survive when the fetch returns null. In that case pacpageName stays empty and
     * onPostExecute takes the reset path.
     */
    String pacpageName="";
    String imageURL="";
    String update="no";
    String direct="no";
    String ads="no";
    String wrld="yes";
    String searchsite="1";
    String dwnsite="1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_splash);
        sharedPreferences=getSharedPreferences("Mysharedprefences",MODE_PRIVATE );
        img=findViewById(R.id.imageViewDownload);
        imgButtonClose=findViewById(R.id.imageButtonClose);
        rltmyAd=findViewById(R.id.rltmyAd);
        txtloading=findViewById(R.id.textViewLoading);
        imgButtonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startApplication();
            }
        });
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until a package name has arrived. If update is not "yes",
                // MainActivity opens first and the store page opens on top of it. If update is
                // "yes", only the store page opens and the splash stays behind it.
                if (!pacpageName.equals("")) {
                    if (!update.equals("yes")) {
                        startApplication();
                    }
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pacpageName)));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        // This web fallback is used when no installed app handles the market:
                        // scheme.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + pacpageName)));
                    }

                }

            }
        });

        // The loading text stays visible until onPostExecute decides what to show.
        new versiongetData().execute();


    }
    private class versiongetData extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            handlerSplash sh = new handlerSplash();
            String jsonStr = sh.makeServiceCall(url);

            if (jsonStr != null) {
                try {
                    JSONObject jsonOb = new JSONObject(jsonStr);
                    JSONArray contacts = jsonOb.getJSONArray("app");
                    // Every array element overwrites the same fields, so with three entries only
                    // the third one counts. An empty array leaves all the defaults in place.
                    for (int i = 0; i < contacts.length(); i++) {
                        JSONObject c = contacts.getJSONObject(i);
                        // If a key is missing partway through, the fields read before it keep
                        // their new values. Only pacpageName is cleared by the catch.
                        pacpageName = c.getString("pacpagename");
                        update=c.getString("update");
                        direct=c.getString("direct");
                        ads=c.getString("ads");
                        wrld=c.getString("world");
                        searchsite=c.getString("searchsite");
                        dwnsite=c.getString("dwnsite");
                        imageURL=c.getString("src");
                    }
                } catch (final JSONException e) {
                    // getString throws on any missing key. An empty package name makes
                    // onPostExecute reset the stored values and open MainActivity.
                    pacpageName = "";
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The check covers only five values. For example, an empty "src" resets searchsite and
            // dwnsite to "1" and wrld to "yes", even though the server sent other values for them.
            // The values ads, wrld and dwnsite are never checked for emptiness.
            if (pacpageName.equals("") || imageURL.equals("") || searchsite.equals("") || update.equals("") || direct.equals("") ){
                SharedPreferences.Editor editor=sharedPreferences.edit();
                editor.putString("searchsite","1");
                editor.putString("dwnsite","1");
                editor.putString("wrld","yes");
                editor.apply();
                startApplication();
            }else {
                SharedPreferences.Editor editor=sharedPreferences.edit();
                // The server values are stored under the same keys MainActivity reads, so a
                // "world" value of "no" hides its action bar.
                editor.putString("searchsite",searchsite);
               editor.putString("dwnsite",dwnsite);
                editor.putString("wrld",wrld);
                editor.apply();

                // The branches are checked in priority order: direct, then update, then ads,
                // otherwise start normally. With direct "yes" and update "yes", the image is never
                // shown.
                if (direct.equals("yes")){
                    // MainActivity is started first, so it sits under the store page when the user
                    // comes back.
                    startApplication();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pacpageName)));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + pacpageName)));
                    }
                }else if (update.equals("yes")){
                    // The close button is hidden in update mode, so tapping the image is the only
                    // way out, and that tap opens only the store page.
                    imgButtonClose.setVisibility(View.INVISIBLE);
                    img.setVisibility(View.VISIBLE);
                    txtloading.setVisibility(View.INVISIBLE);
                    Glide.with(getApplicationContext()).load(imageURL).into(img);

                }else if (ads.equals("yes")){
                    // In ads mode the close button stays visible, so the user can skip the promo
                    // and go to MainActivity.
                    imgButtonClose.setVisibility(View.VISIBLE);
                    img.setVisibility(View.VISIBLE);
                    txtloading.setVisibility(View.INVISIBLE);

                   Glide.with(getApplicationContext()).load(imageURL).into(img);

                }else {startApplication();}


            }


        }
    }

    /**
     * finish removes the splash from the back stack, so pressing back in MainActivity does not
     * return here.
     */
    void startApplication(){
        startActivity(new Intent(getApplicationContext(),MainActivity.class));
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();


    }
}
