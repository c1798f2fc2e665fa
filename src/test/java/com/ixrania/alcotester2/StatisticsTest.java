/*
 * Robolectric tests of the statistics screen and of DrinkStatistics. Drinks are written straight
 * into the log through MagazineDao, either some hours before now (TestSupport.addDrink) or at
 * fixed calendar times (log). Every check reads a fresh DrinkStatistics through stats(). The UI
 * tests compare each page row with what DrinkStatistics returns, reversed to newest first. The
 * year-end test pins the clock and asserts the day, week and month buckets and the summary values
 * directly, while the private helpers reach tabs, pager pages and their lists by walking the view
 * tree and the fragment tags.
 */
package com.ixrania.alcotester2;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrania.alcotester2.magazine.MagazineDao;
import com.ixrania.alcotester2.other.DrinkStatistics;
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
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    @Test
    public void menuOpensStatisticsAndAnEmptyLogShowsTheEmptyTextOnEachTab() {
        welcomed();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(200);
        // The click goes through the activity's menu handling; the intent it starts is then used
        // to build StatisticsActivity, as the menu would open it.
        shadowOf(main).clickMenuItem(R.id.action_statistics);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(StatisticsActivity.class.getName(), next.getComponent().getClassName());

        StatisticsActivity stats = Robolectric.buildActivity(StatisticsActivity.class, next).setup().get();
        String[] titles = {"GENERAL", "DAY", "WEEK", "MONTH"};
        // Tab i is checked against titles[i] and must select pager page i.
        for (int i = 0; i < 4; i++) {
            View tab = tab(stats, i);
            assertEquals(titles[i], ((TextView) tab).getText().toString());
            tab.performClick();
            // idle(0) runs what the click queued without moving the clock, so the page switch is
            // done before it is checked.
            idle(0);
            assertEquals(i, stats.viewPager.getCurrentItem());
            // With no drinks logged, every page shows its textInfo view and its list gets no
            // adapter at all.
            assertEquals(View.VISIBLE, page(stats, i).findViewById(R.id.textInfo).getVisibility());
            assertNull(list(stats, i).getAdapter());
        }
    }

    @Test
    public void pagesShowWhatDrinkStatisticsGivesNewestFirst() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // Robolectric's clock starts in 1970
        welcomed();
        // The drinks lie 40 days, 40 days less 2 hours, 10 days and 2 days back, so the day and
        // week pages must hold periods with no drinks.
        addDrink("Beer", 500, "5", 24 * 40, 0);
        addDrink("Beer", 305, "5", 24 * 40 - 2, 0);
        addDrink("Wine", 200, "12", 24 * 10, 0);
        addDrink("Vodka", 50, "40", 24 * 2, 0);
        StatisticsActivity stats = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        idle(0);

        // Each summary entry is a pair of strings: the row's value and its secondary value.
        Object[] summary = stats().getSummary();
        assertEquals("1,05 L", ((String[]) summary[0])[0]); // 500 + 305 + 200 + 50 = 1055 ml
        String[] titles = app().getResources().getStringArray(R.array.statistic_general_stat_titles);
        ListView general = list(stats, 0);
        // There is one general row per summary entry, and the title array gives row i its title.
        assertEquals(8, general.getAdapter().getCount());
        for (int i = 0; i < 8; i++) {
            View row = general.getAdapter().getView(i, null, general);
            assertEquals(titles[i], text(row, R.id.title));
            assertArrayEquals((String[]) summary[i], new String[]{text(row, R.id.value), text(row, R.id.secondaryValue)});
        }

        // Index 0 stays null so that periods[p] belongs to tab p; the general tab was checked
        // above.
        Object[][] periods = {null, stats().getDailyStats(), stats().getWeeklyStats(), stats().getMonthlyStats()};
        int greyRows = 0;
        for (int p = 1; p < 4; p++) {
            tab(stats, p).performClick();
            idle(0);
            ListView list = list(stats, p);
            ListAdapter adapter = list.getAdapter();
            assertEquals(periods[p].length, adapter.getCount());
            for (int j = 0; j < adapter.getCount(); j++) {
                // The stats arrays run oldest first while the lists show newest first: with n
                // entries, row 0 shows entry n-1 and row n-1 shows entry 0.
                String[] expected = (String[]) periods[p][periods[p].length - 1 - j];
                View row = adapter.getView(j, null, list);
                assertEquals(expected[0], text(row, R.id.date));
                TextView value = (TextView) row.findViewById(R.id.value);
                // An empty value string marks a period without drinks; the row then shows the
                // no-drinks text in gray instead of a number.
                if (expected[1].isEmpty()) {
                    assertEquals(app().getString(R.string.statistic_no_drinks), value.getText().toString());
                    assertEquals(app().getResources().getColor(R.color.gray), value.getCurrentTextColor());
                    greyRows++;
                } else {
                    assertEquals(expected[1], value.getText().toString());
                }
            }
        }
        // Makes sure the gaps in the log actually reached the empty-period branch.
        assertTrue(greyRows > 0);
    }

    @Test
    public void drinkStatisticsRulesAcrossAYearsEnd() {
        // at() uses the default Calendar, so these are local days in the test's time zone.
        SystemClock.setCurrentTimeMillis(at(9, 12)); // now: Saturday 9 January 2027, 12:00
        log(500, "5", at(-4, 20));  // Sunday 27 Dec 2026: 500*5*0.79/100 = 19.75 g
        log(200, "10", at(-1, 21)); // Wednesday 30 Dec: 15.8 g
        log(100, "40", at(0, 23));  // Thursday 31 Dec: 31.6 g
        log(50, "40", at(2, 1));    // Saturday 2 Jan 2027: 15.8 g
        log(500, "5", at(2, 18));   // and 19.75 g, 35.55 g that day

        // 27..31 Dec and 1..9 Jan: 5 + 9 = 14 days
        Object[] days = stats().getDailyStats();
        assertEquals(14, days.length);
        // The day array starts at 27 Dec as index 0, so index 5 is 1 Jan, which has no drinks and
        // therefore an empty value.
        assertArrayEquals(new String[]{"01.01.2027", ""}, (String[]) days[5]);
        // One decimal is kept without rounding a half up: 35.55 g is expected as 35.5 g. Below,
        // 19.75 g is likewise expected as 19.7 g, and 82.95 g as 82.9 g.
        assertArrayEquals(new String[]{"02.01.2027", "35.5 g"}, (String[]) days[6]);
        // Weeks from Monday: the Sunday 27 Dec is in the week of 21 Dec; 28 Dec - 3 Jan holds
        // 15.8 + 31.6 + 15.8 + 19.75 = 82.95 g
        Object[] weeks = stats().getWeeklyStats();
        // The current week, from Monday 4 Jan, is the third entry even though nothing was drunk in
        // it.
        assertEquals(3, weeks.length);
        assertArrayEquals(new String[]{"21.12.2026", "19.7 g"}, (String[]) weeks[0]);
        assertArrayEquals(new String[]{"28.12.2026", "82.9 g"}, (String[]) weeks[1]);
        assertArrayEquals(new String[]{"04.01.2027", ""}, (String[]) weeks[2]);
        // December: 19.75 + 15.8 + 31.6 = 67.15 g; January: 35.55 g
        Object[] months = stats().getMonthlyStats();
        // Only the two months that hold days of the range appear, oldest first.
        assertEquals(2, months.length);
        assertArrayEquals(new String[]{"12.2026", "67.1 g"}, (String[]) months[0]);
        assertArrayEquals(new String[]{"01.2027", "35.5 g"}, (String[]) months[1]);

        Object[] summary = stats().getSummary();
        // 4 drinking days of 14: 10 without alcohol, 10*100/14 = 71 %
        assertArrayEquals(new String[]{"10 days", "71 %"}, (String[]) summary[6]);
        // Gaps 3, 1, 1, 0 days, then 2 Jan 18:00 to now = 6 days 18 h
        assertArrayEquals(new String[]{"6 days", "2 January 2027 - 9 January 2027"}, (String[]) summary[7]);
        // The largest day: 2 Jan with 50 + 500 = 550 ml
        assertArrayEquals(new String[]{"550 ml", "2 January 2027"}, (String[]) summary[4]);
        // The day with the most alcohol is 2 Jan, in grams as the Day page shows it
        assertArrayEquals(new String[]{((String[]) days[6])[1], "2 January 2027"}, (String[]) summary[5]);

        // A last drink alone on a new day is a day of its own: 2 Jan stays the largest, 9 abstinent days
        log(100, "40", at(5, 20));
        summary = stats().getSummary();
        assertArrayEquals(new String[]{"550 ml", "2 January 2027"}, (String[]) summary[4]);
        assertEquals("9 days", ((String[]) summary[6])[0]);
    }

    /** Millis of the given day of January 2027 (0 is 31 Dec 2026) at the given hour. */
    private static long at(int day, int hour) {
        Calendar c = Calendar.getInstance();
        // clear() drops the current time's fields, so minutes, seconds and milliseconds are all
        // zero.
        c.clear();
        // Calendar is lenient by default, so day 0 rolls back to 31 Dec 2026 and day -4 to 27 Dec
        // 2026.
        c.set(2027, Calendar.JANUARY, day, hour, 0);
        return c.getTimeInMillis();
    }

    private static void log(int ml, String degrees, long time) {
        MagazineDao dao = new MagazineDao(app());
        dao.open();
        // This is the same call as TestSupport.addDrink, but with an absolute time and satiety 0.
        dao.insert("Drink", String.valueOf(ml), degrees, 10000L, time, 10000L, 0, "", "");
        dao.close();
    }

    private static DrinkStatistics stats() {
        // A new DrinkStatistics is made per call, so each result reflects the log as it stands
        // then, for example after the drink added on 5 Jan.
        return new DrinkStatistics(app(), new MagazineDao(app()));
    }

    private static View tab(StatisticsActivity activity, int i) {
        // The first child of the sliding_tabs view holds one view per tab, in page order.
        return ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.sliding_tabs)).getChildAt(0)).getChildAt(i);
    }

    private static View page(StatisticsActivity activity, int position) {
        // This is the tag FragmentPagerAdapter gives each page fragment. A page is found only once
        // the pager has created it, so the tests select a tab before reading its page.
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position).getView();
    }

    private static ListView list(StatisticsActivity activity, int position) {
        return (ListView) page(activity, position).findViewById(R.id.listView);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
