/*
 * Drives the drink-logging flow end to end under Robolectric: the pattern list (AddDrinkActivity)
 * starts the form (AddDrinkPrefActivity) with the chosen drink, and the form's date, time and
 * satiety dialogs feed the record that the add button stores. Every test runs on a framework clock
 * pinned to the wall clock in a zone where it is noon, so an hour either side stays on the same
 * day. The helpers open a dialog by clicking its button, change the picker inside and press OK.
 * The tests then read back button texts, toasts, the stored log and the scheduled alarm.
 */
package com.ixrania.alcotester2;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.format.Time;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrania.alcotester2.magazine.Magazine;
import com.ixrania.alcotester2.magazine.MagazineDao;
import com.ixrania.alcotester2.notification.MyAlarmService;
import com.ixrania.alcotester2.other.ReceiverManager;
import com.ixrania.alcotester2.other.SoberTimeCalculator;
import com.ixrania.alcotester2.time.TimePicker;
import com.ixrania.alkotester.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import static com.ixrania.alcotester2.TestSupport.HOUR;
import static com.ixrania.alcotester2.TestSupport.app;
import static com.ixrania.alcotester2.TestSupport.drinks;
import static com.ixrania.alcotester2.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LogDrinkTest {
    /**
     * Wall-clock ms rounded down to a whole second; the stored drink times are checked against it.
     */
    private long clock;
    /**
     * The default zone before the test, put back by restoreZone so the shifted zone does not leak
     * into other test classes.
     */
    private TimeZone zone;
    /**
     * Local now in the shifted zone, so now.hour is 12; hhmm, dayText and setDate all build their
     * expectations from it.
     */
    private Time now;

    /** Android's clock at the wall clock, in a zone where it is 12:xx: an hour before and after stay today. */
    @Before
    public void noonClock() throws Exception {
        clock = System.currentTimeMillis() / 1000 * 1000; // a whole second: the dialogs move Android's clock on by some 100 ms
        SystemClock.setCurrentTimeMillis(clock);
        zone = TimeZone.getDefault();
        // Hours to add so that UTC's hour becomes 12: at 09:xx UTC the offset is 3, at 20:xx it is
        // -8.
        int offset = 12 - (int) (clock / HOUR % 24);
        // Etc/GMT zone names carry the inverted sign, so Etc/GMT-3 is UTC+3 and Etc/GMT+8 is
        // UTC-8, both giving 12:xx local time.
        TimeZone.setDefault(TimeZone.getTimeZone(offset > 0 ? "Etc/GMT-" + offset : "Etc/GMT+" + -offset));
        // Taken after the zone change, so its fields are in the noon zone.
        now = new Time();
        now.setToNow();
        Field instance = ReceiverManager.class.getDeclaredField("instance"); // keeps the first test's context
        instance.setAccessible(true);
        // set(null, null) clears the static field, so this test does not reuse the value an
        // earlier test left there.
        instance.set(null, null);
    }

    /**
     * Runs even when a test fails, so a failed assertion cannot leave the noon zone as the
     * default.
     */
    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * Picks the third pattern in centilitres and checks the form's pre-filled fields and its date
     * and time of now. It then moves the time an hour back, sets satiety to 70 and adds; both
     * screens must finish, and the record, the notification flag and the alarm must match.
     */
    @Test
    public void tappingAPatternLogsTheDrinkClosesTheListAndSetsTheSoberAlarm() {
        prefs().edit().putInt("volume_drinks_list", 1).commit(); // cl
        // setup() takes the activity through create, start and resume, so the list is filled
        // before the click.
        AddDrinkActivity list = Robolectric.buildActivity(AddDrinkActivity.class).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.listView);
        rows.performItemClick(rows.getChildAt(2), 2, 2); // degrees ascending: Light beer, Cider, Beer
        // The form is built from the intent the list started, so it receives exactly what the tap
        // passed on.
        AddDrinkPrefActivity form = Robolectric.buildActivity(AddDrinkPrefActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("Beer", text(form, R.id.editTextName));
        assertEquals("50", text(form, R.id.editTextVolume)); // 500 ml / 10
        assertEquals(5f, Float.parseFloat(text(form, R.id.editTextDegrees)), 0f);
        assertEquals(dayText(now), text(form, R.id.buttonDate));
        assertEquals(hhmm(now.hour), text(form, R.id.buttonTime));

        // Hour 11 in the noon zone is still today and in the past, so the time dialog accepts it.
        setTime(form, now.hour - 1);
        assertEquals(hhmm(now.hour - 1), text(form, R.id.buttonTime));
        setSatiety(form, 70);
        add(form);
        idle(0);

        assertTrue(form.isFinishing());
        assertTrue(list.isFinishing());
        Magazine drink = drinks().get(0);
        // The volume is back in ml as a string, although the form showed 50 cl; satiety is the
        // seek bar's 70.
        assertEquals(Arrays.asList("Beer", "500", 70), Arrays.asList(drink.getName(), drink.getVolume(), drink.getStomach()));
        assertEquals(clock / 1000 * 1000 - HOUR, (long) drink.getDateOff()); // an hour ago (the picker keeps the seconds of now)
        // The Settings flag that MyAlarmService needs on before it posts, turned on here by
        // logging the drink.
        assertTrue(app().getSharedPreferences("Settings", Context.MODE_PRIVATE).getBoolean("notification", false));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        // The alarm time must equal the calculator's sober time for the same profile and log, so
        // the form and the calculator agree.
        assertEquals(new SoberTimeCalculator().getSoberTime(prefs(), new MagazineDao(app())), alarm.getTriggerAtMs());
        // The alarm's pending intent starts MyAlarmService, the service SoberNotificationTest
        // fires.
        assertEquals(MyAlarmService.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    /**
     * In US ounces the form shows the converted volume, yet the record keeps the pattern's ml.
     */
    @Test
    public void aPatternLoggedInUsOuncesKeepsItsMillilitres() {
        prefs().edit().putInt("volume_drinks_list", 2).commit(); // US oz
        AddDrinkActivity list = Robolectric.buildActivity(AddDrinkActivity.class).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.listView);
        // getView builds row 5 through the adapter, because getChildAt only reaches rows already
        // laid out on screen.
        rows.performItemClick(rows.getAdapter().getView(5, null, rows), 5, 5); // degrees ascending: ..., White wine, Red wine
        AddDrinkPrefActivity form = Robolectric.buildActivity(AddDrinkPrefActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("Red wine", text(form, R.id.editTextName));
        assertEquals("5.07", text(form, R.id.editTextVolume)); // 150 ml / 29.573 = 5.072
        add(form);
        assertEquals("150", drinks().get(0).getVolume());
    }

    /**
     * The dialogs check the combined date and time against now: a later hour today is refused, the
     * same hour yesterday is allowed, and moving that date back to today is refused too.
     */
    @Test
    public void dateAndTimeDialogsRefuseAMomentInTheFuture() {
        AddDrinkPrefActivity form = open();
        // Hour 13 is an hour ahead of now.
        TimePicker picker = setTime(form, now.hour + 1);
        assertEquals(form.getString(R.string.drink_pref_time_can_not_be_greater_than_the_current), ShadowToast.getTextOfLatestToast());
        // After the refusal the picker is reset to the current hour and the button keeps its text.
        assertEquals(now.hour, (int) picker.getCurrentHour());
        assertEquals(hhmm(now.hour), text(form, R.id.buttonTime));

        Time yesterday = setDate(form, -1);
        assertEquals(dayText(yesterday), text(form, R.id.buttonDate));
        setTime(form, now.hour + 1); // later than now, but yesterday
        assertEquals(hhmm(now.hour + 1), text(form, R.id.buttonTime));
        // Today at 13:xx is later than now, so the date dialog refuses and the button keeps
        // yesterday.
        setDate(form, 0); // today at that hour is still to come
        assertEquals(form.getString(R.string.drink_pref_date_can_not_be_more_than_the_current), ShadowToast.getTextOfLatestToast());
        assertEquals(dayText(yesterday), text(form, R.id.buttonDate));
    }

    /**
     * recreate() destroys the activity and rebuilds it from its saved state, as a rotation does.
     * The typed fields, both dialog choices and satiety must survive and must be what gets stored;
     * form is reassigned because the old instance is gone.
     */
    @Test
    public void rotationKeepsTypedValuesDateTimeAndSatiety() {
        ActivityController<AddDrinkPrefActivity> screen = Robolectric.buildActivity(AddDrinkPrefActivity.class, extras()).setup();
        AddDrinkPrefActivity form = screen.get();
        fill(form, "Stout", "400", "7");
        Time yesterday = setDate(form, -1);
        setTime(form, now.hour - 1);
        setSatiety(form, 80);
        form = screen.recreate().get();
        assertEquals(Arrays.asList("Stout", "400", "7", dayText(yesterday), hhmm(now.hour - 1), "80 %"),
                Arrays.asList(text(form, R.id.editTextName), text(form, R.id.editTextVolume), text(form, R.id.editTextDegrees),
                        text(form, R.id.buttonDate), text(form, R.id.buttonTime), text(form, R.id.seekBarButton)));
        add(form);
        Magazine drink = drinks().get(0);
        assertEquals(80, drink.getStomach());
        // The expected moment is the clock truncated to the minute with 1 s added, so here the
        // stored time does not carry now's seconds the way the first test's does.
        assertEquals(clock / 60000 * 60000 - 25 * HOUR + 1000, (long) drink.getDateOff()); // a day and an hour ago
    }

    /**
     * Invalid names, degrees and volumes each leave the form open with their toast. The table then
     * checks the volume bounds in every unit and what the accepted rows store.
     */
    @Test
    public void wrongFieldsGiveTheirToastAndStoreNothing() {
        AddDrinkPrefActivity form = open();
        // A name made only of spaces counts as empty.
        fill(form, "  ", "500", "5");
        add(form);
        assertEquals(form.getString(R.string.drink_pref_complete_all_fields), ShadowToast.getTextOfLatestToast());
        // Degrees of 101 get their own toast once the complete-fields check has passed.
        fill(form, "Beer", "500", "101");
        add(form);
        assertEquals(form.getString(R.string.drink_pref_degrees_should_be), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertTrue(drinks().isEmpty());

        // unit, volume, accepted; bounds are exclusive
        Object[][] cases = {
                {0, "10", false}, {0, "11", true}, {0, "4999", true}, {0, "5000", false},
                {1, "1", false}, {1, "2", true}, {1, "499", true}, {1, "500", false},
                {2, "0.3", false}, {2, "0.31", true}, {2, "199.9", true}, {2, "200", false},
                {3, "0.35", false}, {3, "0.36", true}, {3, "199.9", true}, {3, "200", false}};
        // Indexed by the unit preference 0 to 3: the toast each unit's refused volume must show.
        int[] unitToast = {R.string.drink_pref_volume_should_be_ml, R.string.drink_pref_volume_should_be_cl,
                R.string.drink_pref_volume_should_be_us_oz, R.string.drink_pref_volume_should_be_uk_oz};
        for (Object[] c : cases) {
            int unit = (Integer) c[0];
            prefs().edit().putInt("volume_drinks_list", unit).commit();
            // Cleared for each case so that showedToast sees only this case's toasts.
            ShadowToast.reset();
            // A new form each time, because an accepted volume finishes the previous one.
            form = open();
            fill(form, "Beer", c[1].toString(), "5");
            add(form);
            // The message names the unit and volume so a failing case can be found; accepted means
            // the form finishes and its unit toast is absent.
            assertEquals(unit + " " + c[1], c[2], form.isFinishing());
            assertEquals(unit + " " + c[1], !(Boolean) c[2], ShadowToast.showedToast(form.getString(unitToast[unit])));
        }
        // Only the eight accepted rows were stored, two per unit, each converted to whole ml.
        List<String> stored = new ArrayList<>();
        for (Magazine drink : drinks()) stored.add(drink.getVolume());
        // in ml: 2 cl = 20; 0.31 US oz = 9.17 -> floor + 1 = 10; 199.9 US oz = 5911.6 -> 5912;
        // 0.36 UK oz = 10.2 -> 11; 199.9 UK oz = 5679.8 -> 5680
        assertEquals(Arrays.asList("11", "4999", "20", "4990", "10", "5912", "11", "5680"), stored);
    }

    /**
     * ProfilePref holds the volume unit that both the list and the form read.
     */
    private static SharedPreferences prefs() {
        return app().getSharedPreferences("ProfilePref", Context.MODE_PRIVATE);
    }

    /**
     * Extras for a Beer of 500 ml at 5 degrees, all as strings, so the form can open without the
     * list.
     */
    private static Intent extras() {
        return new Intent().putExtra("name", "Beer").putExtra("volume", "500").putExtra("degrees", "5");
    }

    private static AddDrinkPrefActivity open() {
        return Robolectric.buildActivity(AddDrinkPrefActivity.class, extras()).setup().get();
    }

    private static void fill(AddDrinkPrefActivity form, String name, String volume, String degrees) {
        ((TextView) form.findViewById(R.id.editTextName)).setText(name);
        ((TextView) form.findViewById(R.id.editTextVolume)).setText(volume);
        ((TextView) form.findViewById(R.id.editTextDegrees)).setText(degrees);
    }

    private static void add(AddDrinkPrefActivity form) {
        form.findViewById(R.id.buttonAddRecord).performClick();
    }

    private static String text(AddDrinkPrefActivity form, int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the button that opens the dialog and returns the last dialog Robolectric saw shown.
     */
    private static MaterialDialog open(AddDrinkPrefActivity form, int button) {
        form.findViewById(button).performClick();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Returns the picker so that a caller can read the hour it was reset to after a refusal.
     */
    private static TimePicker setTime(AddDrinkPrefActivity form, int hour) {
        MaterialDialog dialog = open(form, R.id.buttonTime);
        TimePicker picker = (TimePicker) dialog.getCustomView().findViewById(R.id.timePicker);
        picker.setCurrentHour(hour);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        return picker;
    }

    /** Picks today plus days in the date dialog and presses OK. */
    private Time setDate(AddDrinkPrefActivity form, int days) {
        Time day = new Time(now);
        // normalize(true) rolls the day over month and year ends, turning the 1st minus one into
        // the last day of the previous month. It also recomputes weekDay, which dayText reads.
        day.monthDay += days;
        day.normalize(true);
        MaterialDialog dialog = open(form, R.id.buttonDate);
        ((DatePicker) dialog.getCustomView().findViewById(R.id.datePicker)).updateDate(day.year, day.month, day.monthDay);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        return day;
    }

    /**
     * No OK is pressed: the seek bar's change alone must update the button text.
     */
    private static void setSatiety(AddDrinkPrefActivity form, int percent) {
        ((SeekBar) open(form, R.id.seekBarButton).getCustomView().findViewById(R.id.seekBar)).setProgress(percent);
        assertEquals(percent + " %", text(form, R.id.seekBarButton));
    }

    /**
     * Keeps now's minute, because the tests only ever change the picker's hour.
     */
    private String hhmm(int hour) {
        return String.format("%02d:%02d", hour, now.minute);
    }

    /**
     * The text the date button shows: weekday name, day of month and full month name, with weekDay
     * and month both used as zero-based indexes.
     */
    private static String dayText(Time day) {
        return app().getResources().getStringArray(R.array.day_week)[day.weekDay] + " " + day.monthDay + " "
                + app().getResources().getStringArray(R.array.month_full)[day.month];
    }
}
