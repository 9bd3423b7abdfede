/*
 * Sets up the main screen: it loads a banner ad, makes sure a MYTB folder exists for downloads,
 * and links a ViewPager to two action-bar tabs. Swiping and tab taps drive each other:
 * onPageSelected selects the matching tab, and onTabSelected moves the pager to that tab's page.
 * Selecting the second tab also rebuilds the downloads list through tabDwn.getListVds. The "wrld"
 * preference written by the splash screen controls the action bar, which is hidden for any value
 * other than "yes".
 */
package com.selvetia.video.saver;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class MainActivity extends FragmentActivity implements ActionBar.TabListener {
    private pagerAdapter tabAdapter;
    private ViewPager viewPager;
    private ActionBar actionBar;
    // Tab titles
    private String[] tabs = { "Search", "Downloads"};
    SharedPreferences sharedPreferences;
    int i=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // Any ad failure is swallowed here, so a missing ad view or a bad request never stops the
        // rest of onCreate.
        try {
            AdView mAdView = findViewById(R.id.adVieww);
            AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice("TEST_DEVICE_ID").build();
            mAdView.loadAd(adRequest);
        }catch (Exception e){}
        File folder = null;
        // The existence check always looks under the storage root's Download/MYTB folder.
        String file1=Environment.getExternalStorageDirectory().toString() + "/Download/MYTB/";
        File f = new File(file1);
        if (!f.isDirectory()) {
            // Below Honeycomb the folder is made directly under the storage root as root/MYTB.
            // From Honeycomb on it goes under the public downloads directory.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                folder = Environment.getExternalStorageDirectory();
            } else {
                folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            }
                String path2 =folder.getAbsolutePath() + "/MYTB";
                if (!new File(path2).exists()) {
                    File dir = new File( path2 );
                    // mkdirs also creates any missing parent directories on the way.
                    dir.mkdirs();
            }
        }

        // Initilization
        viewPager = findViewById(R.id.pager);
        actionBar = getActionBar();
        tabAdapter = new pagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(tabAdapter);
        actionBar.setHomeButtonEnabled(true);

        // Enable Tabs on Action Bar
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        // Tabs added with addTab are only shown while the bar is in tab navigation mode.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        // This must be the same preference file the splash screen writes "wrld", "searchsite" and
        // "dwnsite" into.
        sharedPreferences=getSharedPreferences("Mysharedprefences",MODE_PRIVATE );
        // Adding Tabs
        for (String tab_name : tabs) {
            // Tabs are added in array order, so position 1 is "Downloads", the position
            // onTabSelected checks.
            actionBar.addTab(actionBar.newTab().setText(tab_name)
                    .setTabListener(this));
        }
        String wrldz=sharedPreferences.getString("wrld","yes");
        if (!wrldz.equals("yes")){
            actionBar.hide();
        }
        /**
         * on swiping the viewpager make respective tab selected
         * */
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // on changing the page
                // make respected tab selected
                try{
                    // Selecting the tab fires onTabSelected, which sets the pager to this same
                    // page again and, for position 1, reloads the file list.
                    actionBar.setSelectedNavigationItem(position);
                }catch(Exception e){}
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // on tab selected
        // show respected fragment view
        try {
            if (tab.getPosition() == 1) {
                // A throwaway tabDwn instance is enough here, because getListVds finds listView2
                // through the passed activity rather than through its own view.
                new tabDwn().getListVds(getApplicationContext(), MainActivity.this);
            }
        }catch (Exception e){}

        // This runs even if the list refresh above threw, so the pager always follows the tab.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }
}
