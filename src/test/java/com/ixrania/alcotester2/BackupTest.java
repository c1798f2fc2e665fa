/*
 * Robolectric tests of backup and restore driven through ProfileActivity's settings rows. The
 * first test writes a log to a file in the "alcometer" folder on external storage, checks the
 * file's name and fields, and then changes the log. It then restores the same file twice, first
 * with the positive (add) button and then with the negative (replace) button, and checks the
 * counts in the toasts and the stored drinks. The second test checks that an empty log and a
 * missing folder end in toasts alone. Helpers from ProfileSettingsTest and TestSupport open rows,
 * pick list items and seed drinks.
 */
package com.ixrania.alcotester2;

import android.os.Environment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrania.alcotester2.magazine.Magazine;
import com.ixrania.alcotester2.magazine.MagazineDao;
import com.ixrania.alkotester.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static com.ixrania.alcotester2.ProfileSettingsTest.choose;
import static com.ixrania.alcotester2.ProfileSettingsTest.clickRow;
import static com.ixrania.alcotester2.ProfileSettingsTest.row;
import static com.ixrania.alcotester2.TestSupport.addDrink;
import static com.ixrania.alcotester2.TestSupport.app;
import static com.ixrania.alcotester2.TestSupport.drinks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    /**
     * Field separator in the backup text. Records are split by "separatorRow".
     */
    private static final String ITEM = "separatorItem";

    @Test
    public void backupThenRestoreAddsMissingOrReplacesAll() throws Exception {
        // Beer gets a larger fourth argument than wine, so it is the older record and is written
        // first. Its last argument, 2, appears as the satiety field below.
        Magazine beer = addDrink("Beer", 500, "5", 3, 2);
        addDrink("Wine", 150, "12", 2, 1);
        ProfileActivity p = Robolectric.buildActivity(ProfileActivity.class).setup().get();

        // The name is taken before and after the click, so a minute change during the backup still
        // matches one of the two stamps.
        String before = stamp();
        clickRow(p, R.string.settings_create_backup);
        File folder = new File(Environment.getExternalStorageDirectory(), "alcometer");
        // The folder holds only this one file, because the test starts with empty storage.
        File backup = new File(folder, folder.list()[0]);
        assertTrue(backup.getName(), backup.getName().equals("backup_alc_" + before)
                || backup.getName().equals("backup_alc_" + stamp()));
        String text = new String(Files.readAllBytes(backup.toPath()));
        // Oldest first; fields name, volume, degrees, date-on, date-off, amount, satiety, and the
        // two empty texts written as one space each.
        assertEquals("Beer" + ITEM + "500" + ITEM + "5" + ITEM + "10000" + ITEM + beer.getDateOff()
                + ITEM + "10000" + ITEM + "2" + ITEM + " " + ITEM + " ", text.split("separatorRow")[0]);
        // Two records give two parts after the split, so no trailing separator is written.
        assertEquals(2, text.split("separatorRow").length);
        assertEquals(backup.getAbsolutePath(), ShadowToast.getTextOfLatestToast());

        // The log now lacks the beer and holds a new drink.
        MagazineDao dao = new MagazineDao(app());
        dao.open();
        // Position 0 is the oldest record, which is the beer.
        dao.deleteMagazine(0);
        dao.close();
        addDrink("Cider", 330, "6", 1, 0);

        MaterialDialog restore = restore(p, backup.getName());
        // The "2" is the record count of the backup file.
        assertEquals(p.getString(R.string.settings_add_or_replace_description, "2"), restore.getContentView().getText().toString());
        // Add brings back only the missing beer (1 record). Wine matches an existing entry and is
        // skipped, and Cider stays, so the log holds 3 records.
        restore.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(p.getString(R.string.settings_add_number_records, "1", folder.getAbsolutePath() + "/" + backup.getName()),
                ShadowToast.getTextOfLatestToast());
        List<Magazine> log = drinks();
        assertEquals(3, log.size());
        // Index 0 is the oldest drink, so the restored beer keeps its original date-off.
        Magazine back = log.get(0);
        assertEquals("Beer 500 5 2 " + beer.getDateOff(), back.getName() + " " + back.getVolume() + " "
                + back.getDegrees() + " " + back.getStomach() + " " + back.getDateOff());

        // Replace drops Cider and leaves exactly the backup's two records, with the newer wine at
        // index 1.
        restore(p, backup.getName()).getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals(p.getString(R.string.settings_restored_number_records, "2", folder.getAbsolutePath() + "/" + backup.getName()),
                ShadowToast.getTextOfLatestToast());
        log = drinks();
        assertEquals(2, log.size());
        assertEquals("Wine", log.get(1).getName());
    }

    @Test
    public void emptyLogAndNoBackupsOnlyShowToasts() {
        ProfileActivity p = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        clickRow(p, R.string.settings_restore_backup);
        assertEquals(p.getString(R.string.settings_backups_found_failed), ShadowToast.getTextOfLatestToast());

        clickRow(p, R.string.settings_create_backup);
        assertEquals(p.getString(R.string.settings_magazine_empty_backup_failed), ShadowToast.getTextOfLatestToast());
        // list() returns null for a path that does not exist, which proves no folder was created.
        assertNull(new File(Environment.getExternalStorageDirectory(), "alcometer").list());
        clickRow(p, R.string.settings_restore_backup);
        assertEquals(p.getString(R.string.settings_backups_found_failed), ShadowToast.getTextOfLatestToast());
    }

    private static String stamp() {
        // The same minute-level pattern as the backup file name suffix.
        return new SimpleDateFormat("yyyy-MM-dd'_'HH-mm").format(new Date());
    }

    /** Restore row, pick the file from the list, return the Add/Replace dialog. */
    private static MaterialDialog restore(ProfileActivity p, String file) {
        MaterialDialog files = row(p, R.string.settings_restore_backup);
        // Exactly one backup is listed, and its label is the file name.
        assertEquals(1, files.getListView().getAdapter().getCount());
        assertEquals(file, files.getListView().getAdapter().getItem(0).toString());
        choose(files, 0);
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Choosing a file must open a second dialog, not leave the list on top.
        assertFalse(d == files);
        return d;
    }
}
