/*
 * Supplies the four statistics tabs of StatisticsActivity. Position 0 holds a general fragment and
 * positions 1 to 3 hold section fragments. Tab titles come from string resources upper-cased in
 * the default locale.
 */
package com.ixrania.alcotester2;

import android.os.Parcelable;
import android.support.v4.app.Fragment;

import com.ixrania.alcotester2.statistics.GeneralStatisticsFragment;
import com.ixrania.alcotester2.statistics.SectionStatisticsFragment;
import com.ixrania.alkotester.R;

import java.util.Locale;

class StatisticsPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    final StatisticsActivity activity;

    public StatisticsPagerAdapter(StatisticsActivity statisticsActivity, android.support.v4.app.FragmentManager fragmentManager) {
        super(fragmentManager);
        activity = statisticsActivity;
    }

    // Number of tabs
    @Override
    public int getCount() {
        return 4;
    }

    // Tab title
    @Override
    public CharSequence getPageTitle(int i) {
        // Upper-casing uses the device locale so letters convert by that language's rules.
        Locale locale = Locale.getDefault();
        String string;
        switch (i) {
            case 0:
                string = activity.getResources().getString(R.string.statistic_general_tab).toUpperCase(locale);
                break;
            case 1:
                string = activity.getResources().getString(R.string.statistic_day_tab).toUpperCase(locale);
                break;
            case 2:
                string = activity.getResources().getString(R.string.statistic_week_tab).toUpperCase(locale);
                break;
            // Any position other than 0 to 2, including 3, gets the month title.
            default:
                string = activity.getResources().getString(R.string.statistic_month_tab).toUpperCase(locale);
                break;
        }
        return string;
    }

    // Fragment shown in the tab
    @Override
    public Fragment getItem(int i) {
        Fragment fragment;

        switch (i) {
            case 0:
                // Fragments get the position plus one, so the general tab receives 1 and the day,
                // week and month tabs receive 2, 3 and 4.
                fragment = GeneralStatisticsFragment.newInstance(i + 1);
                break;
            default:
                fragment = SectionStatisticsFragment.newInstance(i + 1);
                break;
        }
        return fragment;
    }

    @Override
    public Parcelable saveState() {
        // Delegates unchanged to FragmentPagerAdapter.
        return super.saveState();
    }
}
