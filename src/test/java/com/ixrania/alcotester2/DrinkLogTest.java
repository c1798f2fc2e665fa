/*
 * Robolectric tests of the drink-log pane, delete-all, DrinkDetails and ChangeMagItemActivity
 * against a log seeded with addDrink, where a larger fourth argument makes an older drink. The
 * tests build activities from intents that carry a "position" extra, click menu items, dialog
 * buttons and pickers, and then read the views, the stored drinks, toasts, the alarm manager and
 * preferences. Positions sent to these screens count from the oldest record, while the pane and
 * the DAO getters list the newest first.
 */
package com.ixrania.alcotester2;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.text.format.Time;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrania.alcotester2.magazine.Magazine;
import com.ixrania.alcotester2.magazine.MagazineDao;
import com.ixrania.alkotester.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;

import static com.ixrania.alcotester2.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4, 5 and 8: the drink-log pane, delete-all, drink details with change and delete. */
@RunWith(RobolectricTestRunner.class)
public class DrinkLogTest {

    /** Framework code (Time.setToNow) reads Robolectric's clock, the app's own code the real one: align them. */
    @Before
    public void clock() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    /**
     * Builds MainActivity after welcomed() and lets queued work run, so the pane and values are
     * filled before any assertion.
     */
    private static MainActivity main() {
        welcomed();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(200);
        return main;
    }

    /** Robolectric draws no frames, so the pane's slide is finished here as a frame would. */
    private static void settle(MainActivity main) {
        idle(1000);
        // Without this call the pane stays mid-slide and isOpen keeps its old value.
        main.slidingPane.computeScroll();
        idle(200);
    }

    private static String text(Activity a, View row, int id) {
        // A null row means the id is looked up in the activity's own layout.
        return ((TextView) (row != null ? row.findViewById(id) : a.findViewById(id))).getText().toString();
    }

    private static void click(MaterialDialog dialog, DialogAction action) {
        dialog.getActionButton(action).performClick();
        idle(200);
    }

    private static <T extends Activity> ActivityController<T> open(Class<T> cls, Intent intent) {
        // Returns the controller rather than the activity, so a test can pause, stop and restart
        // it later.
        return Robolectric.buildActivity(cls, intent).setup();
    }

    private static Intent at(Class<?> cls, int position) {
        // The record index that DrinkDetails and ChangeMagItemActivity read.
        return new Intent(app(), cls).putExtra("position", position);
    }

    @Test
    public void logPaneListsDrinksNewestFirstTogglesAndOpensDetails() {
        // An empty log still yields one row, which shows the main_not_notes text.
        View empty = main().leftPaneList.getAdapter().getView(0, null, null);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.textViewInfo).getVisibility());
        assertEquals(app().getString(R.string.main_not_notes), text(null, empty, R.id.textViewInfo));

        addDrink("Beer", 500, "5", 3, 0);
        addDrink("Wine", 200, "12", 2, 0);
        Magazine vodka = addDrink("Vodka", 50, "40", 1, 0);
        MainActivity main = main();
        ListAdapter rows = main.leftPaneList.getAdapter();
        // Three drinks plus one trailing filler row.
        assertEquals(4, rows.getCount());
        View first = rows.getView(0, null, main.leftPaneList);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(vodka.getDateOff());
        assertEquals("Vodka", text(main, first, R.id.textViewName));
        // In this row layout textViewDegrees shows the volume and textViewVolume the strength.
        assertEquals("50 ml", text(main, first, R.id.textViewDegrees));
        assertEquals("40 %", text(main, first, R.id.textViewVolume));
        // Day, full month name, year and zero-padded 24-hour time.
        assertEquals(String.format("%d %s %d %02d:%02d", c.get(Calendar.DAY_OF_MONTH),
                        main.getResources().getStringArray(R.array.month_full)[c.get(Calendar.MONTH)],
                        c.get(Calendar.YEAR), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)),
                text(main, first, R.id.textViewDateOff));
        assertEquals("Beer", text(main, rows.getView(2, null, main.leftPaneList), R.id.textViewName));
        View last = rows.getView(3, null, main.leftPaneList);
        // The filler row is blank and hides the info text.
        assertEquals("", text(main, last, R.id.textViewName));
        assertEquals(View.GONE, last.findViewById(R.id.textViewInfo).getVisibility());

        // Home opens the pane and swaps the menu to delete-all. A second press closes it and
        // brings statistics back.
        shadowOf(main).clickMenuItem(android.R.id.home);
        settle(main);
        assertTrue(main.slidingPane.isOpen());
        assertTrue(main.optionsMenu.findItem(R.id.action_delete_all).isVisible());
        assertFalse(main.optionsMenu.findItem(R.id.action_statistics).isVisible());
        shadowOf(main).clickMenuItem(android.R.id.home);
        settle(main);
        assertFalse(main.slidingPane.isOpen());
        assertTrue(main.optionsMenu.findItem(R.id.action_statistics).isVisible());
        assertFalse(main.optionsMenu.findItem(R.id.action_delete_all).isVisible());

        shadowOf(main).clickMenuItem(android.R.id.home);
        settle(main);
        // With the pane open, back closes it instead of finishing the activity.
        main.onBackPressed();
        settle(main);
        assertFalse(main.slidingPane.isOpen());
        assertFalse(main.isFinishing());
        assertFalse(main.optionsMenu.findItem(R.id.action_delete_all).isVisible());

        // row 0 is the newest drink, the last of the three in the log
        main.leftPaneList.performItemClick(first, 0, 0);
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(DrinkDetails.class.getName(), details.getComponent().getClassName());
        // Row 0 is the vodka, which is index 2 in the oldest-first log.
        assertEquals(2, details.getIntExtra("position", -1));
        // The filler row starts nothing.
        main.leftPaneList.performItemClick(last, 3, 3);
        assertNull(shadowOf(main).getNextStartedActivity());
        // With the pane closed, back finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void deleteAllAsksFirstEmptiesTheLogAndCancelsTheAlarm() {
        MainActivity main = main();
        // An empty log only shows a toast, without a confirmation dialog.
        shadowOf(main).clickMenuItem(R.id.action_delete_all);
        assertEquals(main.getString(R.string.main_history_is_already_empty), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        addDrink("Vodka", 100, "40", 0.5, 0);
        // Refresh recomputes from the new drink, which schedules an alarm and shows second_zone.
        shadowOf(main).clickMenuItem(R.id.action_refresh);
        idle(200);
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        assertEquals(View.VISIBLE, main.findViewById(R.id.second_zone).getVisibility());

        shadowOf(main).clickMenuItem(R.id.action_delete_all);
        // Negative keeps the log as it is.
        click((MaterialDialog) ShadowDialog.getLatestDialog(), DialogAction.NEGATIVE);
        assertEquals(1, drinks().size());

        shadowOf(main).clickMenuItem(R.id.action_delete_all);
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.main_are_you_sure), confirm.getTitleView().getText().toString());
        // Positive clears the log, shows good_zone, removes the alarm and writes "notification"
        // false.
        click(confirm, DialogAction.POSITIVE);
        assertTrue(drinks().isEmpty());
        assertEquals(View.VISIBLE, main.findViewById(R.id.good_zone).getVisibility());
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        // The default is true, so false proves the value was written.
        assertFalse(main.getSharedPreferences("Settings", Context.MODE_PRIVATE).getBoolean("notification", true));
    }

    @Test
    public void drinkDetailsShowsTheValuesRepeatsAndDeletes() {
        // The last argument becomes satiety, 30 here.
        addDrink("Beer", 500, "5", 2, 30);
        Magazine vodka = addDrink("Vodka", 50, "40", 1, 0);
        // Index 1 shows volumes in cl.
        app().getSharedPreferences("ProfilePref", Context.MODE_PRIVATE).edit().putInt("volume_drinks_list", 1).commit();
        // Position 1 is the vodka, the newer of the two drinks.
        DrinkDetails d = open(DrinkDetails.class, at(DrinkDetails.class, 1)).get();
        Time t = new Time();
        t.set(vodka.getDateOff());
        assertEquals("Vodka", text(d, null, R.id.textViewName));
        assertEquals("40 %", text(d, null, R.id.textViewDegValue));
        assertEquals("5 cl", text(d, null, R.id.textViewVolValue)); // 50 ml / 10
        // The short month array is used, with no year.
        assertEquals(String.format("%d %s %02d:%02d", t.monthDay, d.getResources().getStringArray(R.array.month)[t.month],
                t.hour, t.minute), text(d, null, R.id.textViewTimeValue));
        // ethanol 50 ml * 40 % * 0.79 = 15.8 g; reduction (male, 60 kg, 170 cm)
        // 0.31608 - 0.004821*60 + 0.004632*170 = 0.81426; resorption at satiety 0: 0.9 - 0.002 = 0.898;
        // peak 15.8 / 60 / 0.81426 * 0.898 = 0.2904 per mille; breath 0.2904 * 475 / 1000 = 0.1379 mg/L
        assertEquals("15.8 g", text(d, null, R.id.textViewMassValue));
        // Values are cut, not rounded, to two decimals: 0.81426 gives 0.81, 0.898 gives 0.89,
        // 0.2904 gives 0.29 and 0.1379 gives 0.13.
        assertEquals("0.81", text(d, null, R.id.textViewReductionValue));
        assertEquals("0.89", text(d, null, R.id.textViewRezorbtionValue));
        assertEquals("0.29\u2030", text(d, null, R.id.textViewMaxConcValue));
        assertEquals("0.13 mg/L", text(d, null, R.id.textViewAirConcValue));
        assertEquals("0 %", text(d, null, R.id.textViewStomachValue));

        shadowOf(d).clickMenuItem(R.id.action_repeat);
        // Repeat opens AddDrinkPrefActivity with name, volume and degrees as string extras, which
        // prefill its fields.
        Intent repeat = shadowOf(d).getNextStartedActivity();
        assertEquals(AddDrinkPrefActivity.class.getName(), repeat.getComponent().getClassName());
        assertEquals(Arrays.asList("Vodka", "50", "40"), Arrays.asList(repeat.getStringExtra("name"),
                repeat.getStringExtra("volume"), repeat.getStringExtra("degrees")));
        assertEquals("Vodka", ((EditText) open(AddDrinkPrefActivity.class, repeat).get()
                .findViewById(R.id.editTextName)).getText().toString());

        shadowOf(d).clickMenuItem(R.id.action_settings);
        assertEquals(ProfileActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());

        shadowOf(d).clickMenuItem(R.id.action_delete);
        // Negative keeps both drinks. Positive deletes the vodka and finishes the screen.
        click((MaterialDialog) ShadowDialog.getLatestDialog(), DialogAction.NEGATIVE);
        assertEquals(2, drinks().size());
        shadowOf(d).clickMenuItem(R.id.action_delete);
        click((MaterialDialog) ShadowDialog.getLatestDialog(), DialogAction.POSITIVE);
        assertEquals(1, drinks().size());
        assertEquals("Beer", drinks().get(0).getName());
        assertTrue(d.isFinishing());
    }

    @Test
    public void changeSavesTheEditToThatRecordAndShowsItOnReturn() {
        addDrink("Beer", 500, "5", 48, 30);
        addDrink("Vodka", 50, "40", 1, 0);
        // Beer was added with the larger age, so position 0 is the beer.
        ActivityController<DrinkDetails> details = open(DrinkDetails.class, at(DrinkDetails.class, 0));
        shadowOf(details.get()).clickMenuItem(R.id.action_change);
        Intent change = shadowOf(details.get()).getNextStartedActivity();
        assertEquals(0, change.getIntExtra("position", -1));
        // Details is stopped while the edit runs, and the restart below must reload the changed
        // record.
        details.pause().stop();
        ChangeMagItemActivity c = open(ChangeMagItemActivity.class, change).get();
        assertEquals("500", ((EditText) c.findViewById(R.id.editTextVolume)).getText().toString());
        // The button shows the stored satiety of 30.
        assertEquals("30 %", text(c, null, R.id.seekBarButton));

        ((EditText) c.findViewById(R.id.editTextName)).setText("Cider");
        ((EditText) c.findViewById(R.id.editTextVolume)).setText("330");
        ((EditText) c.findViewById(R.id.editTextDegrees)).setText("4.5");
        c.findViewById(R.id.seekBarButton).performClick();
        ((SeekBar) ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView().findViewById(R.id.seekBar)).setProgress(60);
        assertEquals("60 %", text(c, null, R.id.seekBarButton));
        Calendar day = Calendar.getInstance();
        // Three days back stays before now, so the date picker accepts it.
        day.add(Calendar.DAY_OF_MONTH, -3);
        c.findViewById(R.id.buttonDate).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.getCustomView().findViewById(R.id.datePicker)).updateDate(
                day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        click(dialog, DialogAction.POSITIVE);
        c.findViewById(R.id.buttonTime).performClick();
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The dialog holds the platform picker, whose setHour and setMinute fire its change
        // callback.
        android.widget.TimePicker picker = dialog.getCustomView().findViewById(R.id.timePicker);
        picker.setHour(9);
        picker.setMinute(5);
        click(dialog, DialogAction.POSITIVE);
        // The time button shows zero-padded hours and minutes.
        assertEquals("09:05", text(c, null, R.id.buttonTime));
        c.findViewById(R.id.buttonSave).performClick();

        assertEquals(c.getString(R.string.drink_pref_saved), ShadowToast.getTextOfLatestToast());
        assertTrue(c.isFinishing());
        // The edited record stays at index 0 because three days ago at 09:05 is still older than
        // the vodka.
        Magazine saved = drinks().get(0);
        assertEquals(Arrays.asList("Cider", "330", "4.5", 60), Arrays.asList(saved.getName(),
                saved.getVolume(), saved.getDegrees(), saved.getStomach()));
        Calendar when = Calendar.getInstance();
        when.setTimeInMillis(saved.getDateOff());
        assertEquals(Arrays.asList(day.get(Calendar.DAY_OF_YEAR), 9, 5), Arrays.asList(
                when.get(Calendar.DAY_OF_YEAR), when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE)));
        assertEquals("Vodka", drinks().get(1).getName());
        // Restarting reloads the record, and with no volume unit set the volume shows in ml.
        details.restart().resume();
        assertEquals("Cider", text(details.get(), null, R.id.textViewName));
        assertEquals("330 ml", text(details.get(), null, R.id.textViewVolValue));
    }

    @Test
    public void changeRejectsEmptyTooStrongOrOutOfRangeFieldsAndSavesNothing() {
        addDrink("Beer", 500, "5", 1, 30);
        ChangeMagItemActivity c = open(ChangeMagItemActivity.class, at(ChangeMagItemActivity.class, 0)).get();
        EditText name = (EditText) c.findViewById(R.id.editTextName);
        EditText volume = (EditText) c.findViewById(R.id.editTextVolume);
        EditText degrees = (EditText) c.findViewById(R.id.editTextDegrees);
        // A name of only whitespace counts as empty.
        name.setText(" ");
        c.findViewById(R.id.buttonSave).performClick();
        assertEquals(c.getString(R.string.drink_pref_complete_all_fields), ShadowToast.getTextOfLatestToast());
        name.setText("Ale");
        // 100.5 is rejected, and 100 is then accepted so that only the volume fails.
        degrees.setText("100.5");
        c.findViewById(R.id.buttonSave).performClick();
        assertEquals(c.getString(R.string.drink_pref_degrees_should_be), ShadowToast.getTextOfLatestToast());
        degrees.setText("100");
        // each volume unit has its own open range: ml 10..5000, cl 1..500, US oz 0.3..160, UK oz 0.35..175
        String[] bad = {"10", "500", "0.3", "175"};
        int[] toast = {R.string.drink_pref_volume_should_be_ml, R.string.drink_pref_volume_should_be_cl,
                R.string.drink_pref_volume_should_be_us_oz, R.string.drink_pref_volume_should_be_uk_oz};
        for (int unit = 0; unit < 4; unit++) {
            c.getSharedPreferences("ProfilePref", Context.MODE_PRIVATE).edit().putInt("volume_drinks_list", unit).commit();
            volume.setText(bad[unit]);
            c.findViewById(R.id.buttonSave).performClick();
            // showedToast checks every toast shown, not only the latest.
            assertTrue(ShadowToast.showedToast(c.getString(toast[unit])));
        }
        // No attempt finished the screen or changed the stored record.
        assertFalse(c.isFinishing());
        assertEquals("Beer", drinks().get(0).getName());
    }

    @Test
    public void detailsBackgroundFollowsTheDegrees() {
        // Strength to colour: 5 is low, 10 and 15 are medium, 20 is high and 0 is gray. The ages 5
        // - i make D0 the oldest, so position i opens Di.
        String[] degrees = {"5", "10", "15", "20", "0"};
        int[] colours = {R.color.dg_low, R.color.dg_medium, R.color.dg_medium, R.color.dg_high, R.color.bc_gray};
        for (int i = 0; i < degrees.length; i++) addDrink("D" + i, 100, degrees[i], 5 - i, 0);
        for (int i = 0; i < degrees.length; i++) {
            DrinkDetails d = open(DrinkDetails.class, at(DrinkDetails.class, i)).get();
            // The degrees string is the failure message.
            assertEquals(degrees[i], d.getColor(colours[i]),
                    ((ColorDrawable) d.findViewById(R.id.relativeLayoutBg).getBackground()).getColor());
        }
    }

    @Test
    public void magazineDaoReversesItsGettersAndWritesByListPosition() {
        addDrink("Old", 100, "5", 3, 0);
        addDrink("New", 300, "40", 1, 0);
        addDrink("Mid", 200, "12", 2, 0);
        MagazineDao dao = new MagazineDao(app());
        dao.open();
        // listMagazines sorts by time (Old, Mid, New); the getters reverse it and add a filler row
        assertArrayEquals(new String[]{"New", "Mid", "Old", ""}, dao.getNames(3));
        assertArrayEquals(new String[]{"300", "200", "100", ""}, dao.getVolumes(3));
        assertArrayEquals(new String[]{"40", "12", "5", "0"}, dao.getDegreesList(3));
        Long[] dates = dao.getDateOffs(3);
        // The filler entry has date 0.
        assertTrue(dates[0] > dates[1] && dates[1] > dates[2] && dates[3] == 0L);
        // Writes use oldest-first positions, unlike the getters: deleting 1 removes Mid, and
        // position 1 then holds New.
        dao.deleteMagazine(1);
        // dates[0] is New's date-off, so the updated record stays newest, and 20 is read back as
        // its satiety.
        dao.updateMagazine(1, "Newer", "330", "4.5", 1L, dates[0], 1L, 20, "", "");
        dao.close();
        assertEquals("Old", drinks().get(0).getName());
        assertEquals(Arrays.asList("Newer", "330", 20), Arrays.asList(drinks().get(1).getName(),
                drinks().get(1).getVolume(), drinks().get(1).getStomach()));
        assertEquals(2, drinks().size());
    }
}
