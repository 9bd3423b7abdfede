package com.selvetia.video.saver;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The ViewPager's pages: 0 is the Search tab, 1 the Downloads tab, as MainActivity's tabs are.
 */
public class pagerAdapter extends FragmentPagerAdapter {

    public pagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int index) {
        if (index == 0) {
            return new tabSrch();
        }
        return new tabDwn();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
