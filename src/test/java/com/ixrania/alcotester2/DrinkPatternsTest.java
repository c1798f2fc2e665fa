/*
 * Robolectric tests of the drink-pattern list screen (AddDrinkActivity) and its add/edit form
 * (PatternActivity). Each test checks results twice: in the names the ListView adapter shows, and
 * in the rows read back through CommentDao. Tests drive the screens through menu items, button
 * clicks and a direct long-tap call. The form's mode comes from the "from" extra of the Intent it
 * is built with ("new" or "change"). Its volume unit is the "volume_drinks_list" int in the
 * "ProfilePref" preferences, and each test writes that value before building the form. One dao,
 * opened on first use, serves all helper reads within a test.
 */
package com.ixrania.alcotester2;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrania.alcotester2.comments.Comment;
import com.ixrania.alcotester2.comments.CommentDao;
import com.ixrania.alkotester.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.ixrania.alcotester2.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrinkPatternsTest {

    @Test
    public void firstOpeningSeedsTheListAndTheSortItemsSortAndReverse() {
        AddDrinkActivity list = Robolectric.buildActivity(AddDrinkActivity.class).setup().get();
        // 12 bundled drinks; the last is left out where the device has a menu key
        int seeded = ViewConfiguration.get(list).hasPermanentMenuKey() ? 11 : 12;
        // The adapter count must equal the seeded count, so nothing else is in the database when
        // the first screen opens.
        assertEquals(seeded, names(list).size());
        // degrees ascending: Light beer 3.5, Cider 4.5, Beer 5, ...
        assertEquals(Arrays.asList("Light beer", "Cider", "Beer"), names(list).subList(0, 3));

        // The first click on sortDegrees flips the default ascending order, so the lightest drink
        // moves to the last row. The first row then matches the first entry of patterns(1), the
        // dao's degrees-descending order.
        shadowOf(list).clickMenuItem(R.id.sortDegrees);
        assertEquals("Light beer", names(list).get(seeded - 1));
        assertEquals(patterns(1).get(seeded - 1).getComment(), names(list).get(0));

        // The first alphabetical click sorts ascending and the second click reverses it. The
        // reversed copy at 56 proves that the two orders mirror each other exactly.
        shadowOf(list).clickMenuItem(R.id.sortAlphabetically);
        List<String> byName = names(list);
        assertEquals(Arrays.asList("Beer", "Brandy", "Cider", "Light beer"), byName.subList(0, 4));
        assertEquals("White wine", byName.get(seeded - 1));
        shadowOf(list).clickMenuItem(R.id.sortAlphabetically);
        List<String> reversed = names(list);
        Collections.reverse(reversed);
        assertEquals(byName, reversed);
        list.refreshList(); // as on return from another screen: the order stays
        assertEquals("White wine", names(list).get(0));
    }

    @Test
    public void newMenuItemOpensTheFormThatAddsAPattern() {
        // Unit 1 is selected, so the "33" typed below is stored as 330 (see 75).
        app().getSharedPreferences("ProfilePref", Context.MODE_PRIVATE).edit().putInt("volume_drinks_list", 1).commit();
        AddDrinkActivity list = Robolectric.buildActivity(AddDrinkActivity.class).setup().get();
        int before = patterns(0).size();
        shadowOf(list).clickMenuItem(R.id.addNew);
        // The started Intent is not launched by the list. fill builds the form from it, and the
        // same Intent is reused at 81 for a second new pattern.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(PatternActivity.class.getName(), next.getComponent().getClassName());

        PatternActivity form = fill(next, "porter", "33", "6.5");
        form.findViewById(R.id.button).performClick();
        assertTrue(form.isFinishing());
        assertEquals(form.getString(R.string.add_drink_pattern_added), ShadowToast.getTextOfLatestToast());
        // The name typed as "porter" is stored with a capital first letter, so lookups here use
        // "Porter".
        assertEquals(Arrays.asList("330"), volumesOf("Porter")); // 33 cl * 10
        assertEquals(before + 1, patterns(0).size());
        list.refreshList();
        assertTrue(names(list).contains("Porter"));

        // A pattern without alcohol comes first by degrees and shows its name like any other
        fill(next, "kvass", "50", "0").findViewById(R.id.button).performClick();
        list.refreshList();
        ListView view = (ListView) list.findViewById(R.id.listView);
        // Rendering row 0 through the adapter checks the row layout's name field itself, not just
        // the adapter item.
        View row = view.getAdapter().getView(0, null, view);
        assertEquals("Kvass", ((TextView) row.findViewById(R.id.textViewName)).getText().toString());
    }

    @Test
    public void longTapEditsThePatternAndDeleteRemovesIt() {
        AddDrinkActivity list = Robolectric.buildActivity(AddDrinkActivity.class).setup().get();
        shadowOf(list).clickMenuItem(R.id.sortDegrees); // degrees descending
        int size = patterns(1).size();
        String shown = names(list).get(1);
        // In degrees-descending order, row 1 is the second-strongest drink. The form opened from
        // it must come prefilled with that row's name.
        PatternActivity form = longTap(list, 1);
        assertEquals(shown, ((EditText) form.findViewById(R.id.editTextName)).getText().toString());
        ((EditText) form.findViewById(R.id.editTextName)).setText("house wine");
        ((EditText) form.findViewById(R.id.editTextVolume)).setText("120");
        form.findViewById(R.id.button).performClick();
        assertTrue(form.isFinishing());
        assertEquals(Arrays.asList("120"), volumesOf("House wine"));
        // The count is unchanged, so saving in change mode updated the row instead of inserting a
        // new one.
        assertEquals(size, patterns(1).size());

        list.refreshList();
        // The edited row is looked up by name, because its position after refresh is not fixed.
        int row = names(list).indexOf("House wine");
        form = longTap(list, row);
        // In an edit form, action_cancel deletes the pattern and closes the form. The count drops
        // by one and no "House wine" volume remains.
        shadowOf(form).clickMenuItem(R.id.action_cancel);
        assertTrue(form.isFinishing());
        assertEquals(size - 1, patterns(1).size());
        assertTrue(volumesOf("House wine").isEmpty());
    }

    @Test
    public void formChecksRejectEmptyStrongAndOutOfRangeVolumesInEachUnit() {
        int before = patterns(0).size();
        // An empty volume gives the "complete all fields" toast. The form stays open, and nothing
        // is saved.
        PatternActivity form = fill(new Intent().putExtra("from", "new"), "cider", "", "5");
        form.findViewById(R.id.button).performClick();
        assertEquals(form.getString(R.string.add_drink_pattern_complete_all_fields), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // Degrees of 101 are rejected with the "incorrectly filled" toast.
        save("500", "101", false); // degrees over 100
        // unit, volume, accepted; bounds are exclusive
        Object[][] cases = {
                {0, "10", false}, {0, "11", true}, {0, "4999", true}, {0, "5000", false},
                {1, "1", false}, {1, "2", true}, {1, "499", true}, {1, "500", false},
                {2, "0.3", false}, {2, "0.31", true}, {2, "159.9", true}, {2, "160", false},
                {3, "0.35", false}, {3, "0.36", true}, {3, "174.9", true}, {3, "175", false}};
        // Counts only the cases the table expects to pass, so the size check at 132 covers every
        // accepted case and no rejected one.
        int added = 0;
        for (Object[] c : cases) {
            app().getSharedPreferences("ProfilePref", Context.MODE_PRIVATE).edit().putInt("volume_drinks_list", (Integer) c[0]).commit();
            // Returns the expected flag from the table, while save asserts inside that the form
            // really behaved that way.
            if (save(c[1].toString(), "5", (Boolean) c[2]))
                added++;
        }
        assertEquals(before + added, patterns(0).size());
        // stored in ml: 0.31 US oz = 9.17 ml -> floor + 1 = 10; 174.9 UK oz = 4969.4 ml -> 4970
        assertEquals(Arrays.asList("11", "4999", "20", "4990", "10", "4729", "11", "4970"), volumesOf("X"));
    }

    /**
     * Builds a new-mode form named "x" plus the volume, so every case gets its own name under the
     * "X" prefix. The assertion message carries volume and degrees to identify a failing case. A
     * rejected case must also show the "incorrectly filled" toast.
     */
    private boolean save(String volume, String degrees, boolean accepted) {
        PatternActivity form = fill(new Intent().putExtra("from", "new"), "x" + volume, volume, degrees);
        form.findViewById(R.id.button).performClick();
        assertEquals(volume + " " + degrees, accepted, form.isFinishing());
        if (!accepted)
            assertEquals(form.getString(R.string.add_drink_pattern_incorrectly_filled_fields), ShadowToast.getTextOfLatestToast());
        return accepted;
    }

    /**
     * Builds the form through setup and types the three fields, but does not press the button.
     * Callers click it themselves.
     */
    private static PatternActivity fill(Intent intent, String name, String volume, String degrees) {
        PatternActivity form = Robolectric.buildActivity(PatternActivity.class, intent).setup().get();
        ((EditText) form.findViewById(R.id.editTextName)).setText(name);
        ((EditText) form.findViewById(R.id.editTextVolume)).setText(volume);
        ((EditText) form.findViewById(R.id.editTextDegrees)).setText(degrees);
        return form;
    }

    /**
     * Calls the list's long-click listener directly, with the row as both position and id. It
     * asserts the resulting Intent asks for change mode, then builds the form from it.
     */
    private static PatternActivity longTap(AddDrinkActivity list, int row) {
        ListView view = (ListView) list.findViewById(R.id.listView);
        view.getOnItemLongClickListener().onItemLongClick(view, view.getChildAt(row), row, row);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals("change", next.getStringExtra("from"));
        return Robolectric.buildActivity(PatternActivity.class, next).setup().get();
    }

    /**
     * Reads the adapter items as Strings, so this relies on the adapter exposing each drink's name
     * as its item.
     */
    private static List<String> names(AddDrinkActivity list) {
        ListAdapter adapter = ((ListView) list.findViewById(R.id.listView)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++)
            names.add((String) adapter.getItem(i));
        return names;
    }

    /**
     * Created once per test instance. JUnit makes a new instance for each test, so each test opens
     * its own dao.
     */
    private CommentDao dao;

    @SuppressWarnings("unchecked")
    private List<Comment> patterns(int orderBy) {
        if (dao == null) {
            dao = new CommentDao(app());
            dao.open();
        }
        return dao.listComments(orderBy);
    }

    /**
     * The startsWith filter is case-sensitive, so the prefix must match the stored, capitalized
     * name. Volumes come back as the stored strings, in the order of patterns(2).
     */
    private List<String> volumesOf(String prefix) {
        List<String> volumes = new ArrayList<>();
        for (Comment c : patterns(2))
            if (c.getComment().startsWith(prefix))
                volumes.add(c.getVolume());
        return volumes;
    }
}
