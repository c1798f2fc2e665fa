/*
 * Drives the profile screen's settings rows. Each row opens a MaterialDialog (a text input, a
 * three-field speed form or a list), and pressing OK stores the value in ProfilePref and shows it
 * on the row. Valid input closes the dialog; invalid input shows a toast, keeps the dialog open
 * and stores nothing. The last test goes from the main screen's menu to the profile and back to
 * see the log pane redraw in the new unit.
 */
package com.ixrania.alcotester2;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrania.alkotester.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static com.ixrania.alcotester2.TestSupport.addDrink;
import static com.ixrania.alcotester2.TestSupport.app;
import static com.ixrania.alcotester2.TestSupport.idle;
import static com.ixrania.alcotester2.TestSupport.welcomed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsTest {

    @Test
    public void eachRowStoresAndShowsItsValue() {
        ProfileActivity p = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // Before any edit the row shows the default height.
        assertEquals("170 cm", p.heightValue.getText().toString());

        // A valid height closes the dialog, which type returns for this check.
        assertFalse(type(row(p, R.string.settings_height), "185").isShowing());
        type(row(p, R.string.settings_mass), "75");
        type(row(p, R.string.settings_access_conc), "0.5");
        assertEquals(185, prefs().getInt("height", 0));
        assertEquals(75, prefs().getInt("weight", 0));
        assertEquals(0.5f, prefs().getFloat("permitted_concentration", 0), 0);
        assertEquals("185 cm", p.heightValue.getText().toString());
        assertEquals("75 kg", p.massValue.getText().toString());
        assertEquals("0.5 \u2030", p.accessConcValue.getText().toString());

        MaterialDialog speeds = row(p, R.string.settings_speed);
        // The minimum speed field starts at 0.1.
        assertEquals("0.1", speed(speeds, R.id.editTextDialogMin).getText().toString());
        // Minimum, mid and maximum, each within its interval, so the dialog closes.
        speeds(speeds, "0.11", "0.14", "0.18");
        assertFalse(speeds.isShowing());
        assertEquals(0.14f, prefs().getFloat("speedOutMid", 0), 0);

        // The four unit lists and the sex list: the chosen index is stored and its title shown.
        int[][] lists = {{R.string.settings_sex, R.array.pref_sex_list_titles, 0},
                {R.string.settings_vol_drinks, R.array.pref_types_volume_drinks_list_titles, 2},
                {R.string.settings_conc_alc_blood, R.array.pref_concentration_list_titles, 3},
                {R.string.settings_etan_blood, R.array.pref_types_ethanol_list_titles, 5},
                {R.string.settings_dolya, R.array.pref_types_proportion_titles, 1}};
        // Parallel to lists: the preference each row writes and the view that shows its value.
        String[] keys = {"sex", "volume_drinks_list", "concentration_list", "ethanol_list", "proportion_list"};
        TextView[] values = {p.sexValue, p.volumeDrinksValue, p.concAlcBloodValue, p.etanBloodValue, p.dolyaValue};
        for (int i = 0; i < lists.length; i++) {
            // choose clicks the list item at that index; the row then stores the index as an int
            // and shows the title at it.
            choose(row(p, lists[i][0]), lists[i][2]);
            assertEquals(keys[i], lists[i][2], prefs().getInt(keys[i], -1));
            assertEquals(p.getResources().getStringArray(lists[i][1])[lists[i][2]], values[i].getText().toString());
        }

        // The notification row toggles without a dialog: one click turns notifications off, the
        // next turns them back on, and the checkbox follows.
        clickRow(p, R.string.settings_notification);
        assertFalse(prefs().getBoolean("notifications", true));
        assertFalse(p.notificationCheck.isChecked());
        clickRow(p, R.string.settings_notification);
        assertTrue(prefs().getBoolean("notifications", false));
        assertTrue(p.notificationCheck.isChecked());
    }

    @Test
    public void badValuesShowTheToastAndKeepTheDialogOpen() {
        ProfileActivity p = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        MaterialDialog height = row(p, R.string.settings_height);
        // Empty input and a lone dot get the same toast as 119 and 201; 200 is then accepted, the
        // top edge inside.
        for (String bad : new String[]{"", ".", "119", "201"}) {
            type(height, bad);
            assertEquals(bad, p.getString(R.string.settings_growth_should_be), ShadowToast.getTextOfLatestToast());
            assertTrue(height.isShowing());
        }
        // Nothing refused was stored: height is either absent or 170.
        assertEquals(170, prefs().getInt("height", 170));
        assertFalse(type(height, "200").isShowing());

        MaterialDialog weight = row(p, R.string.settings_mass);
        // 150 kg is refused; 40 kg is accepted below.
        type(weight, "150");
        assertEquals(p.getString(R.string.settings_the_mass_should_be), ShadowToast.getTextOfLatestToast());
        assertEquals(60, prefs().getInt("weight", 60));
        assertFalse(type(weight, "40").isShowing());

        MaterialDialog conc = row(p, R.string.settings_access_conc);
        // Toasts are reset on each pass so that each bad input's own toast is the one read.
        for (String bad : new String[]{"", "."}) {
            ShadowToast.reset();
            type(conc, bad);
            assertEquals(bad, p.getString(R.string.settings_set_value), ShadowToast.getTextOfLatestToast());
            assertTrue(conc.isShowing());
        }
        // Nothing was stored, not even a default.
        assertFalse(prefs().contains("permitted_concentration"));

        // Each speed outside its own interval is refused; 0.09, 0.13 and 0.2 are the edges inside.
        MaterialDialog speeds = row(p, R.string.settings_speed);
        // Each row breaks one field: min below its range, mid above, max above, mid empty, mid a
        // lone dot.
        String[][] bad = {{"0.08", "0.15", "0.2"}, {"0.1", "0.17", "0.2"}, {"0.1", "0.15", "0.21"}, {"0.1", "", "0.2"}, {"0.1", ".", "0.2"}};
        for (String[] b : bad) {
            ShadowToast.reset();
            speeds(speeds, b);
            // startsWith is used because the toast goes on after the interval text.
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith(p.getString(R.string.settings_interval_should_be_3)));
            assertTrue(speeds.isShowing());
        }
        assertFalse(prefs().contains("speedOutMin"));
        speeds(speeds, "0.09", "0.13", "0.2");
        assertFalse(speeds.isShowing());
        assertEquals(0.09f, prefs().getFloat("speedOutMin", 0), 0);
    }

    /**
     * Changing the volume unit in the profile must redraw the main screen's log pane in that unit
     * once the main screen resumes.
     */
    @Test
    public void aChangedVolumeUnitChangesTheLogPane() {
        welcomed();
        addDrink("Beer", 330, "5", 1, 2);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        idle(200);
        assertEquals("330 ml", volumeInPane(main));

        shadowOf(main).clickMenuItem(R.id.profile);
        Intent settings = shadowOf(main).getNextStartedActivity();
        // Pausing before the profile and resuming after it mimic leaving the main screen and
        // coming back, which is when the new unit must take effect.
        c.pause();
        ProfileActivity p = Robolectric.buildActivity(ProfileActivity.class, settings).setup().get();
        choose(row(p, R.string.settings_vol_drinks), 2);
        c.resume();
        idle(200);
        // 330 / 29.573 = 11.1588 US oz: 11 whole and floor(0.1588 * 100) = 15 hundredths
        assertEquals("11,15 oz", volumeInPane(main));
    }

    /**
     * Builds the first log row through the adapter and reads its textViewDegrees view, which shows
     * the drink's volume.
     */
    private static String volumeInPane(MainActivity main) {
        ListView pane = main.leftPaneList;
        View item = pane.getAdapter().getView(0, null, pane);
        return ((TextView) item.findViewById(R.id.textViewDegrees)).getText().toString();
    }

    private static SharedPreferences prefs() {
        return app().getSharedPreferences("ProfilePref", 0);
    }

    /** Clicks the settings row titled with the string titleRes. */
    static void clickRow(Activity a, int titleRes) {
        ArrayList<View> found = new ArrayList<>();
        // Finds the title's text view; its parent is the clickable row, and the first match is
        // used.
        a.getWindow().getDecorView().findViewsWithText(found, a.getString(titleRes), View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
    }

    /** Clicks the row and returns the dialog it opened. */
    static MaterialDialog row(Activity a, int titleRes) {
        // Clears earlier dialogs so that getLatestDialog returns only the one this click opens.
        ShadowDialog.reset();
        clickRow(a, titleRes);
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    private static MaterialDialog type(MaterialDialog d, String text) {
        d.getInputEditText().setText(text);
        // Returns the dialog so that a caller can check whether OK closed it.
        d.getActionButton(DialogAction.POSITIVE).performClick();
        return d;
    }

    private static EditText speed(MaterialDialog d, int id) {
        return (EditText) d.getCustomView().findViewById(id);
    }

    /**
     * Fills the min, average and max fields in that order and then presses OK.
     */
    private static void speeds(MaterialDialog d, String... v) {
        speed(d, R.id.editTextDialogMin).setText(v[0]);
        speed(d, R.id.editTextDialogAve).setText(v[1]);
        speed(d, R.id.editTextDialogMax).setText(v[2]);
        d.getActionButton(DialogAction.POSITIVE).performClick();
    }

    /**
     * Package-visible like row and clickRow; builds the item through the adapter and clicks it at
     * that position.
     */
    static void choose(MaterialDialog d, int index) {
        ListView list = d.getListView();
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
    }
}
