/*
 * Confirms the date picked in ChangeMagItemActivity. It rebuilds a local Time from the activity's
 * six timeValues and writes a "weekday day month" label on dateTimeViews[0] and into
 * displayTexts[0]. Cancelling only closes the dialog.
 */
package com.ixrania.alcotester2;

import android.text.format.Time;

import com.ixrania.alkotester.R;

class DateSetListener extends com.afollestad.materialdialogs.MaterialDialog.ButtonCallback {
    final ChangeMagItemActivity activity;

    DateSetListener(ChangeMagItemActivity changeMagItemActivity) {
        activity = changeMagItemActivity;
    }

    @Override
    public void onPositive(com.afollestad.materialdialogs.MaterialDialog materialDialog) {
        Time time = new Time(Time.getCurrentTimezone());
        // timeValues follows Time.set order: second, minute, hour, day, month, year.
        time.set(activity.timeValues[0], activity.timeValues[1], activity.timeValues[2], activity.timeValues[3], activity.timeValues[4], activity.timeValues[5]);
        // normalize computes weekDay and folds overflowing fields before weekDay and month are
        // used as indexes into the two string arrays.
        time.normalize(true);
        activity.dateTimeViews[0].setText(new StringBuilder().append(activity.getResources().getStringArray(R.array.day_week)[time.weekDay]).append(" ").append(String.valueOf(time.monthDay)).append(" ").append(activity.getResources().getStringArray(R.array.month_full)[time.month]).toString());
        // The label is stored as text alongside the view so it can be read back without the view.
        activity.displayTexts[0] = new StringBuilder().append(activity.getResources().getStringArray(R.array.day_week)[time.weekDay]).append(" ").append(String.valueOf(time.monthDay)).append(" ").append(activity.getResources().getStringArray(R.array.month_full)[time.month]).toString();
        materialDialog.dismiss();
    }

    @Override
    public void onNegative(com.afollestad.materialdialogs.MaterialDialog materialDialog) {
        materialDialog.dismiss();
    }
}
