package com.ixrania.alcotester2;

import android.text.format.Time;
import android.widget.DatePicker;
import android.widget.Toast;

import com.ixrania.alkotester.R;

/**
 * Validates the date chosen in ChangeMagItemActivity's date picker against a fixed reference time.
 * An accepted date is copied into the activity's shared timeValues array, at day 3, month 4 and
 * year 5, beside the minute 1 and hour 2 that the time picker keeps. A date later than the
 * reference time only shows a toast, and that toast is kept on the activity so it can be reused.
 */
class DateChangedListener implements DatePicker.OnDateChangedListener {
    final ChangeMagItemActivity activity;

    /**
     * The reference moment. It supplies the seconds for the combined time and is the upper limit
     * for any accepted date.
     */
    final Time currentTime;

    DateChangedListener(ChangeMagItemActivity changeMagItemActivity, Time time) {
        activity = changeMagItemActivity;
        currentTime = time;
    }

    @Override
    public void onDateChanged(DatePicker datePicker, int year, int month, int day) {
        Time time = new Time();
        // Combines the picked date with the stored minute and hour. The seconds come from
        // currentTime.
        time.set(currentTime.second, activity.timeValues[1], activity.timeValues[2], day, month, year);
        // Only dates up to now are accepted
        if (currentTime.toMillis(true) >= time.toMillis(true)) {
            // A rejected date leaves timeValues unchanged.
            activity.timeValues[3] = day;
            activity.timeValues[4] = month;
            activity.timeValues[5] = year;
        } else {
            try {
                // If this throws, for example because no toast exists yet, the catch creates one.
                // Otherwise the existing toast is reused.
                activity.toast.getView().isShown();
                activity.toast.setText(activity.getResources().getString(R.string.drink_pref_date_can_not_be_more_than_the_current));
            } catch (Exception e) {
                activity.toast = Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.drink_pref_date_can_not_be_more_than_the_current), Toast.LENGTH_SHORT);
            }
            activity.toast.show();
        }
    }
}
