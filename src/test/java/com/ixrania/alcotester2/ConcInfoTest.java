/*
 * Robolectric tests of ConcInfoActivity's three pages and how MainActivity opens them. The
 * concentration and sober-time texts start the activity on different pages. Other tests build
 * intents by hand with a fixed sum, the three time strings and a conc flag, and check the
 * behaviour and foul lists and the hours and end times. Fragments are found by
 * FragmentPagerAdapter's tag, and lists are flattened into "|"-joined strings so that whole string
 * arrays compare at once.
 */
package com.ixrania.alcotester2;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrania.alkotester.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import static com.ixrania.alcotester2.TestSupport.addDrink;
import static com.ixrania.alcotester2.TestSupport.app;
import static com.ixrania.alcotester2.TestSupport.idle;
import static com.ixrania.alcotester2.TestSupport.welcomed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConcInfoTest {

    @Test
    public void concentrationAndSoberTimeOpenTheEffectsAndTimeTabs() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // Robolectric's clock starts in 1970
        welcomed();
        addDrink("Vodka", 200, "40", 0.5, 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(200);
        assertTrue(main.totalConcentration > 1 && main.totalConcentration < 2); // band 1-2: behavior_3, fouls_3

        main.findViewById(R.id.textViewConcentration).performClick();
        // The click starts nothing directly; the intent is read back from the shadow and used to
        // build the activity.
        ConcInfoActivity info = open(shadowOf(main).getNextStartedActivity());
        // The first child of sliding_tabs is the tab strip, whose children are the tab TextViews.
        ViewGroup strip = (ViewGroup) ((ViewGroup) info.findViewById(R.id.sliding_tabs)).getChildAt(0);
        assertEquals(3, strip.getChildCount());
        assertEquals("EFFECTS TIME INFORMATION", ((TextView) strip.getChildAt(0)).getText() + " "
                + ((TextView) strip.getChildAt(1)).getText() + " " + ((TextView) strip.getChildAt(2)).getText());
        assertEquals(0, info.viewPager.getCurrentItem());
        assertEquals(array(R.array.behavior_3), items(page(info, 0), R.id.behValue));
        assertEquals(array(R.array.fouls_3), items(page(info, 0), R.id.foulsValue));

        // The tab click goes through the pager, and idle(0) runs what that posted before the
        // check.
        strip.getChildAt(2).performClick();
        idle(0);
        assertEquals(2, info.viewPager.getCurrentItem());
        assertTrue(shows(page(info, 2), app().getString(R.string.info_general_title)));

        // The sober-time text opens the same activity on page 1.
        main.findViewById(R.id.textViewTimeOut).performClick();
        info = open(shadowOf(main).getNextStartedActivity());
        assertEquals(1, info.viewPager.getCurrentItem());
        // outValueMax begins with the whole hours of timeOutHigh, cut rather than rounded by the
        // int cast.
        assertTrue(text(page(info, 1), R.id.outValueMax).startsWith(String.valueOf((int) main.timeOutHigh)));
    }

    @Test
    public void soberConcentrationOpensTheInfoPage() {
        // With no drinks the concentration stays at or below 0.01, so the click leads to
        // InfoActivity.
        welcomed();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(200);
        main.findViewById(R.id.textViewConcentration).performClick();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), next.getComponent().getClassName());
        InfoActivity page = Robolectric.buildActivity(InfoActivity.class, next).setup().get();
        assertTrue(shows(page.findViewById(android.R.id.content), app().getString(R.string.info_general_text)));
    }

    @Test
    public void effectsFollowTheBandAndTimeShowsHoursAndEndTimes() {
        Calendar now = Calendar.getInstance();
        // clear() zeroes seconds and milliseconds, so every end time below is computed from
        // exactly 12:00:00.
        now.clear();
        now.set(2027, Calendar.JANUARY, 9, 12, 0);
        SystemClock.setCurrentTimeMillis(now.getTimeInMillis());

        // conc false: sum 0.3 selects the band while the three time strings fill page 1.
        ConcInfoActivity info = open(conc(0.3f, false));
        View time = page(info, 1);
        // 2.75 h = 2 h 45 min (minutes raised), 12:00 + 2:45 = 9 Jan 14:45
        assertEquals("245 h", text(time, R.id.outValueMin));
        assertEquals("9 Jan 14:45", text(time, R.id.goodTimeMinValue));
        // 12.5 h = 12 h 30 min, ends 10 Jan 00:30; 36.25 h = 36 h 15 min, ends 11 Jan 00:15
        assertEquals("1230 h", text(time, R.id.outValueMid));
        assertEquals("10 Jan 00:30", text(time, R.id.goodTimeMidValue));
        assertEquals("3615 h", text(time, R.id.outValueMax));
        assertEquals("11 Jan 00:15", text(time, R.id.goodTimeMaxValue));
        // 0.3 opens the band 0.3-0.6
        assertEquals(array(R.array.behavior_1), items(page(info, 0), R.id.behValue));
        assertEquals(array(R.array.fouls_1), items(page(info, 0), R.id.foulsValue));

        for (float sum : new float[]{0.1f, 5f}) {
            View effects = page(open(conc(sum, true)), 0);
            // With the conc flag set, sums of 0.1 and 5 both show defaultText and hide rlData.
            assertEquals(View.VISIBLE, effects.findViewById(R.id.defaultText).getVisibility());
            assertEquals(View.GONE, effects.findViewById(R.id.rlData).getVisibility());
        }
        View effects = page(open(conc(5.5f, true)), 0);
        assertEquals(array(R.array.behavior_7), items(effects, R.id.behValue));
        // At 5.5 the foul list holds a single row, info_you_veg.
        assertEquals(app().getString(R.string.info_you_veg), items(effects, R.id.foulsValue));
    }

    /** The intent MainActivity builds: "sum", the three times as strings, and "conc". */
    private static Intent conc(float sum, boolean conc) {
        // Times are strings of decimal hours: low, mid and high.
        return new Intent(app(), ConcInfoActivity.class).putExtra("conc", conc).putExtra("sum", sum)
                .putExtra("time", new String[]{"2.75", "12.5", "36.25"});
    }

    private static ConcInfoActivity open(Intent intent) {
        ConcInfoActivity activity = Robolectric.buildActivity(ConcInfoActivity.class, intent).setup().get();
        // Idling the main looper lets the pager attach its fragments before page() looks them up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View page(ConcInfoActivity activity, int position) {
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String array(int id) {
        return TextUtils.join("|", app().getResources().getStringArray(id));
    }

    /** The rows of a behaviour or foul list, joined by "|". */
    private static String items(View page, int listId) {
        ViewGroup list = (ViewGroup) page.findViewById(listId);
        String[] rows = new String[list.getChildCount()];
        // Both lists use the same row layout, so the text always sits in textViewbehValue.
        for (int i = 0; i < rows.length; i++) rows[i] = text(list.getChildAt(i), R.id.textViewbehValue);
        return TextUtils.join("|", rows);
    }

    /**
     * Depth-first search that returns true on the first TextView whose whole text equals the
     * target.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView) return ((TextView) view).getText().toString().equals(text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
