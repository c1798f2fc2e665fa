/*
 * Shows concentration details on tabbed pages supplied by ConcInfoPagerAdapter, opening on the
 * second page when the intent's "conc" flag is false. The concentration sum and three time values
 * come from the launching intent. getBehaviorTexts and getFoulsTexts map the sum onto string-array
 * resources by finding the first threshold in alcoholThresholds that exceeds it.
 */
package com.ixrania.alcotester2;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;

import com.ixrania.alcotester2.other.SlidingTabLayout;
import com.ixrania.alkotester.R;

public class ConcInfoActivity extends android.support.v7.app.AppCompatActivity implements ViewPager.OnPageChangeListener {

    ConcInfoPagerAdapter pagerAdapter;
    ViewPager viewPager;
    SlidingTabLayout slidingTabs;
    android.support.v7.app.ActionBar actionBar;

    /**
     * Concentration read from the intent extra "sum", defaulting to 0.
     */
    float sum;
    /**
     * Three values parsed with Float.parseFloat from the intent's "time" string array, which must
     * therefore hold at least three numeric strings.
     */
    float [] time;

    /**
     * Массив ограничений концентрации алкоголя
     */
    float [] alcoholThresholds = {
            0.1f,
            0.3f,
            0.6f,
            1f,
            2f,
            3f,
            4f,
            5f
    };

    /**
     * Eight resources, one for each threshold band; index i-1 is used when alcoholThresholds[i] is
     * the first threshold above sum.
     */
    int [] behaviorArrays = {
            R.array.behavior_0,
            R.array.behavior_1,
            R.array.behavior_2,
            R.array.behavior_3,
            R.array.behavior_4,
            R.array.behavior_5,
            R.array.behavior_6,
            R.array.behavior_7
    };

    /**
     * Only seven entries, one fewer than the threshold table.
     */
    int [] foulsArrays = {
            R.array.fouls_0,
            R.array.fouls_1,
            R.array.fouls_2,
            R.array.fouls_3,
            R.array.fouls_4,
            R.array.fouls_5,
            R.array.fouls_6
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_conc_info);

        actionBar = this.getSupportActionBar();

        // Получаем данные из интента
        sum = getIntent().getFloatExtra("sum", 0f);
        time = new float[3];
        for (int i=0; i<3; i++)
            time[i] = Float.parseFloat(getIntent().getExtras().getStringArray("time")[i]);

        // Настраиваем ViewPager:
        // - Указываем адаптер
        pagerAdapter = new ConcInfoPagerAdapter(this, this.getSupportFragmentManager() );
        viewPager = (ViewPager)this.findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);

        // Настраиваем слайдинг табы:
        slidingTabs = (SlidingTabLayout)findViewById(R.id.sliding_tabs);

        // - Передаем в слайдинг табы ссылку на вью пагер
        slidingTabs.setViewPager(viewPager);
        slidingTabs.setOnPageChangeListener(this);

        // - Устанавливаем цвет для разделителей табов
        slidingTabs.setDividerColors(getResources().getColor(R.color.trans_full));

        // - Устанавливаем цвет для нижней линии
        slidingTabs.setSelectedIndicatorColors(getResources().getColor(R.color.white_gray));


        // The flag defaults to true, so the pager opens on page 0 unless the intent explicitly
        // passes false.
        if (!getIntent().getBooleanExtra("conc", true)){
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.conc_info, menu);

        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);

        Spannable text = new SpannableString(
                getResources().getString(R.string.info_activity_title));
        text.setSpan(new ForegroundColorSpan(Color.WHITE),
                0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBar.setTitle(text);

        com.b.a.a_2 toolbarDrawable = new ConcInfoToolbarDrawable(this, this);

        toolbarDrawable.a(1.f);
        actionBar.setHomeAsUpIndicator(toolbarDrawable);
        // Zero elevation removes the action bar shadow above the sliding tabs.
        actionBar.setElevation(0.f);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isClicked;
        switch (item.getItemId()){
            case R.id.action_settings:
                startActivity(new Intent(this, ProfileActivity.class));
                isClicked = true;
                break;
            default:
                isClicked = super.onOptionsItemSelected(item);
        }

        return isClicked;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Returns null when sum is 0.1 or less. Since sum must then exceed alcoholThresholds[0], the
     * first match is at i of at least 1, so i-1 never goes negative. For example, with sum 0.5 the
     * first threshold above it is 0.6 at i=2, giving behavior_1; a sum of 5 or more matches
     * nothing and falls back to behavior_7.
     */
    public String [] getBehaviorTexts(){
        String [] resultArray = null;
        if (sum>0.1){
            for (int i=0; i<8; i++){
                if (alcoholThresholds[i]>sum){
                    resultArray =  getResources().getStringArray(behaviorArrays[i-1]);
                    break;
                }
            }
            if (resultArray == null) resultArray = getResources().getStringArray(behaviorArrays[7]);
        }
        return resultArray;
    }

    /**
     * Uses the same lookup as getBehaviorTexts but against foulsArrays. It returns null when sum
     * is 0.1 or less, and also when sum is 5 or more, because there is no fallback. A sum between
     * 4 and 5 matches i=7 and gives fouls_6.
     */
    public String [] getFoulsTexts(){
        String [] resultArray = null;
        if (sum>0.1){
            for (int i=0; i<8; i++){
                if (alcoholThresholds[i]>sum){
                    resultArray =  getResources().getStringArray(foulsArrays[i-1]);
                    break;
                }
            }
        }
        return resultArray;
    }

    /**
     * Утилитка для установки двузначного времени формата
     * @param time - значение
     * @return двухзначное значение
     */
    static String padTwoDigits(int time){
        return String.valueOf(time).length()<2?
                "0"+ String.valueOf(time):String.valueOf(time);
    }
}
