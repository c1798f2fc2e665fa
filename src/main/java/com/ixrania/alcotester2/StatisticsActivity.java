/*
 * Shows statistics as tabbed pages. onCreate wires a StatisticsPagerAdapter into a ViewPager and
 * links a SlidingTabLayout to it. When the options menu is created, the action bar gets a white
 * title and a custom up indicator, and pressing home closes the screen.
 */
package com.ixrania.alcotester2;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;

import com.ixrania.alcotester2.other.SlidingTabLayout;
import com.ixrania.alkotester.R;

public class StatisticsActivity extends android.support.v7.app.AppCompatActivity implements ViewPager.OnPageChangeListener{
    StatisticsPagerAdapter pagerAdapter;
    SlidingTabLayout slidingTabs;
    ViewPager viewPager;
    android.support.v7.app.ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics);
        actionBar = getSupportActionBar();
        pagerAdapter = new StatisticsPagerAdapter(this, getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);
        slidingTabs = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        slidingTabs.setViewPager(viewPager);
        // The activity receives page changes through the tab layout. Only onPageSelected acts on
        // them.
        slidingTabs.setOnPageChangeListener(this);
        slidingTabs.setDividerColors(getResources().getColor(R.color.trans_full));
        slidingTabs.setSelectedIndicatorColors(getResources().getColor(R.color.white_gray));
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the pager on the page the tab layout reports as selected.
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // ColorDrawable(0) is fully transparent, so the bar shows what lies behind it.
        actionBar.setBackgroundDrawable(new ColorDrawable(0));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle(getResources().getString(R.string.statistic_title));
        // The plain title set just above is replaced by a spannable copy coloured white over its
        // full length.
        Spannable text = new SpannableString(getResources().getString(R.string.statistic_title));
        text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBar.setTitle(text);
        // StatisticsNonSwipeView, built with this activity as both arguments, becomes the up
        // indicator after a(1f) is called on it.
        com.b.a.a_2 toolbarDrawable = new StatisticsNonSwipeView(this, this);
        toolbarDrawable.a(1f);
        actionBar.setHomeAsUpIndicator(toolbarDrawable);
        // Zero elevation removes the action bar shadow.
        actionBar.setElevation(0f);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal;
        switch (item.getItemId()) {
            // Home finishes this activity, so the screen below it returns.
            case android.R.id.home:
                finish();
                retVal = true;
                break;
            default:
                retVal = super.onOptionsItemSelected(item);
                break;
        }

        return retVal;
    }
}
