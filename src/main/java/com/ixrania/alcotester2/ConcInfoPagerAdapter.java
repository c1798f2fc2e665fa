/*
 * Supplies the three tabs of the concentration info screen. getItem builds each page's fragment
 * from the activity's sum, time and text lists, and getPageTitle reads each tab's title from
 * string resources.
 */
package com.ixrania.alcotester2;

import android.support.v4.app.Fragment;

import com.ixrania.alkotester.R;

import java.util.Locale;

public class ConcInfoPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    final ConcInfoActivity activity;

    public ConcInfoPagerAdapter(final ConcInfoActivity activity, android.support.v4.app.FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = activity;
    }

    /**
     * The page count. It must match the cases handled in getItem and getPageTitle.
     */
    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment;
        // Page 0 gets sum plus the behaviour and fouls texts, and page 1 gets sum and time. Every
        // other index, including 2, gets an InfoFragment. FragmentPagerAdapter calls getItem only
        // when it has no fragment for a page yet, so later changes to sum or time do not reach
        // pages already built.
        switch (i) {
            case 0:
                fragment = ConcInfoFragment.newInstance(activity.sum, activity.getBehaviorTexts(), activity.getFoulsTexts());
                break;
            case 1:
                fragment = TimeInfoFragment.newInstance(activity.sum, activity.time);
                break;
            default:
                fragment = InfoFragment.newInstance();
                break;
        }
        return fragment;
    }

    @Override
    /**
     * Returns the title of the tab at the given page, upper-cased for the default locale,
     * or null for an unknown page.
     */
    public CharSequence getPageTitle(int i) {
        String title = null;
        // The default locale sets the upper-casing rules, so titles follow the device language.
        Locale l = Locale.getDefault();
        switch (i) {
            case 0:
                title = activity.getResources().getString(R.string.info_tab_effects).toUpperCase(l);
                break;
            case 1:
                title = activity.getResources().getString(R.string.info_tab_time).toUpperCase(l);
                break;
            case 2:
                title = activity.getResources().getString(R.string.info_tab_information).toUpperCase(l);
                break;
        }
        return title;
    }
}
