/*
 * Checks each hour and minute picked in ChangeMagItemActivity against the moment given at
 * construction, using the date already in timeValues. Accepted values go into slots 0 to 2. A
 * later time moves the picker back to now and shows a toast, held on the activity so it can be
 * reused.
 */
package com.ixrania.alcotester2;

import android.text.format.Time;
import android.widget.Toast;

import com.ixrania.alcotester2.time.TimePicker;
import com.ixrania.alcotester2.time.TimePickerListener;
import com.ixrania.alkotester.R;

class TimeChangedListener implements TimePickerListener {
    final ChangeMagItemActivity activity;
    final Time currentTime;
    final TimePicker timePicker;

    TimeChangedListener(ChangeMagItemActivity changeMagItemActivity, Time time, TimePicker picker) {
        activity = changeMagItemActivity;
        currentTime = time;
        timePicker = picker;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hour, int minute) {
        Time time = new Time();
        // The stored day, month and year take part in the comparison, so the limit applies only
        // when that date is today or later.
        time.set(currentTime.second, minute, hour, activity.timeValues[3], activity.timeValues[4], activity.timeValues[5]);
        // A time later than now is reset to the current time
        if (currentTime.toMillis(true) >= time.toMillis(true)) {
            // Seconds come from the reference moment, not from the picker.
            activity.timeValues[0] = currentTime.second;
            activity.timeValues[1] = minute;
            activity.timeValues[2] = hour;
        } else {
            // The clock is read again here, so the picker shows the real present hour and minute.
            time.setToNow();
            timePicker.setCurrentMinute(time.minute);
            timePicker.setCurrentHour(time.hour);
            // Reuses the activity's toast; if it is null or has no view, the catch creates a new
            // one.
            try {
                activity.toast.getView().isShown();
                activity.toast.setText(activity.getResources().getString(R.string.drink_pref_time_can_not_be_greater_than_the_current));
            } catch (Exception e) {
                activity.toast = Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.drink_pref_time_can_not_be_greater_than_the_current), Toast.LENGTH_SHORT);
            }
            activity.toast.show();
        }
    }
}
