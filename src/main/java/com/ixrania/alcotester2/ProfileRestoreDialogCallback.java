/*
 * Each item is split with profileActivity.itemSeparator, and restoreRecord writes one record from
 * the fields. backupDatabase is opened before each pass and closed after it. Both buttons end with
 * a toast giving a count and the joined restorePrefix and restoreSuffix.
 */
package com.ixrania.alcotester2;

import android.widget.Toast;

import com.ixrania.alcotester2.magazine.Magazine;
import com.ixrania.alkotester.R;

import java.util.List;

/**
 * Restores backed-up records given as separator-joined strings. onPositive merges them into the database
 * and onNegative replaces it.
 */
class ProfileRestoreDialogCallback extends com.afollestad.materialdialogs.MaterialDialog.ButtonCallback {
    /**
     * restorePrefix and restoreSuffix are used only by joining them for the two toast messages.
     */
    final String restorePrefix;
    final String restoreSuffix;
    final String[] items;
    final ProfileActivity profileActivity;

    ProfileRestoreDialogCallback(final ProfileActivity profileActivity, final String[] items, final String restorePrefix, final String restoreSuffix){
        this.profileActivity = profileActivity;
        this.items = items;
        this.restorePrefix = restorePrefix;
        this.restoreSuffix = restoreSuffix;
    }

    @Override
    public void onPositive(com.afollestad.materialdialogs.MaterialDialog dialog) {
        profileActivity.backupDatabase.open();
        List<Magazine> magazines = profileActivity.backupDatabase.listMagazines();

        // counter counts only rows actually added, so the merge toast can report fewer than
        // items.length.
        int counter = 0;

        for (String s: items) {
            // Fields are matched by index: 0 name, 1 volume, 2 degrees, 4 date-off. Field 3 is not
            // compared, so rows that differ only there count as already present.
            String[] rowFields = s.split(profileActivity.itemSeparator);
            boolean contains = false;
            for (Magazine magazine: magazines) {
                if (magazine.getName().equals(rowFields[0]) && magazine.getVolume().equals(rowFields[1]) && magazine.getDegrees().equals(rowFields[2]) && String.valueOf(magazine.getDateOff()).equals(rowFields[4])) {
                    contains = true;
                    break;
                }
            }
            // magazines is read once before the loop, so equal entries within items are not checked
            // against each other.
            if (!contains) {
                profileActivity.restoreRecord(rowFields);
                counter++;
            }
        }
        profileActivity.backupDatabase.close();
        Toast.makeText(profileActivity.getApplicationContext(), profileActivity.getResources().getString(R.string.settings_add_number_records, String.valueOf(counter), restorePrefix + restoreSuffix), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNegative(com.afollestad.materialdialogs.MaterialDialog dialog) {
        profileActivity.backupDatabase.open();
        // All records are deleted first, so every item is restored and the toast reports
        // items.length.
        profileActivity.backupDatabase.deleteAll();
        for (String s: items) {
            String[] rowFields = s.split(profileActivity.itemSeparator);
            profileActivity.restoreRecord(rowFields);
        }
        profileActivity.backupDatabase.close();
        Toast.makeText(profileActivity.getApplicationContext(), profileActivity.getResources().getString(R.string.settings_restored_number_records, String.valueOf(items.length), restorePrefix + restoreSuffix), Toast.LENGTH_SHORT).show();
    }
}
