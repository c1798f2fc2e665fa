/*
 * Checks each date picked in AddDrinkPrefActivity against the moment given at construction. An
 * accepted date goes into slots 3 to 5 of the activity's dateTimeParts. A rejected one leaves
 * those slots alone and shows a toast instead. The toast is held on the activity so repeated
 * rejections reuse it.
 */
package com.ixrania.alcotester2;

import android.text.format.Time;
import android.widget.DatePicker;
import android.widget.Toast;

import com.ixrania.alkotester.R;

class AddDrinkPrefDateChangeListener implements DatePicker.OnDateChangedListener {
    final Time currentTime;
    final AddDrinkPrefActivity activity;

    AddDrinkPrefDateChangeListener(AddDrinkPrefActivity addDrinkPrefActivity, Time time) {
        this.activity = addDrinkPrefActivity;
        this.currentTime = time;
    }

    @Override
    public void onDateChanged(DatePicker datePicker, int year, int month, int day) {
        Time time = new Time();
        // Time.set takes second, minute, hour, day, month, year, so dateTimeParts holds minute in
        // 1 and hour in 2; the month from DatePicker is 0-based, as Time expects.
        time.set(this.currentTime.second, this.activity.dateTimeParts[1], this.activity.dateTimeParts[2], day, month, year);
        // Only dates up to now are accepted
        if (this.currentTime.toMillis(true) >= time.toMillis(true)) {
            this.activity.dateTimeParts[3] = day;
            this.activity.dateTimeParts[4] = month;
            this.activity.dateTimeParts[5] = year;
        } else {
            // Touching the existing toast throws when it is null or has no view; the catch then
            // builds a fresh toast with the same message.
            try {
                this.activity.toast.getView().isShown();
                this.activity.toast.setText(this.activity.getResources().getString(R.string.drink_pref_date_can_not_be_more_than_the_current));
            } catch (Exception e) {
                this.activity.toast = Toast.makeText(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.drink_pref_date_can_not_be_more_than_the_current), Toast.LENGTH_SHORT);
            }
            this.activity.toast.show();
        }
    }
}
