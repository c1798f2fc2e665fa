/*
 * Confirms the date picked in AddDrinkPrefActivity. It rebuilds a local Time from all six
 * dateTimeParts slots and writes a "weekday day month" label both on the date button and into
 * dateTimeTexts[0]. Cancelling only closes the dialog.
 */
package com.ixrania.alcotester2;

import android.text.format.Time;

import com.ixrania.alkotester.R;

class AddDrinkPrefDateDialogCallback extends com.afollestad.materialdialogs.MaterialDialog.ButtonCallback {
    final AddDrinkPrefActivity activity;

    AddDrinkPrefDateDialogCallback(AddDrinkPrefActivity addDrinkPrefActivity) {
        activity = addDrinkPrefActivity;
    }

    @Override
    public void onPositive(com.afollestad.materialdialogs.MaterialDialog materialDialog) {
        Time time = new Time(Time.getCurrentTimezone());
        time.set(activity.dateTimeParts[0], activity.dateTimeParts[1], activity.dateTimeParts[2], activity.dateTimeParts[3], activity.dateTimeParts[4], activity.dateTimeParts[5]);
        // Normalizing fills in weekDay, which set() leaves unset, and rolls over out-of-range
        // fields before they are used as array indexes.
        time.normalize(true);
        // weekDay (0 to 6) indexes R.array.day_week and month (0 to 11) indexes
        // R.array.month_full, so a date on month 2 uses the third month_full entry.
        activity.dateTimeButtons[0].setText(new StringBuilder().append(activity.getResources().getStringArray(R.array.day_week)[time.weekDay]).append(" ").append(String.valueOf(time.monthDay)).append(" ").append(activity.getResources().getStringArray(R.array.month_full)[time.month]).toString());
        // The label is kept as text on the activity as well as on the button, built the same way.
        activity.dateTimeTexts[0] = new StringBuilder().append(activity.getResources().getStringArray(R.array.day_week)[time.weekDay]).append(" ").append(String.valueOf(time.monthDay)).append(" ").append(activity.getResources().getStringArray(R.array.month_full)[time.month]).toString();
        materialDialog.dismiss();
    }

    @Override
    public void onNegative(com.afollestad.materialdialogs.MaterialDialog materialDialog) {
        materialDialog.dismiss();
    }
}
