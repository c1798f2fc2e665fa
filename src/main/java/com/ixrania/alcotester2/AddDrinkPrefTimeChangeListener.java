/*
 * Checks each hour and minute picked in AddDrinkPrefActivity against the moment given at
 * construction, using the day, month and year already in dateTimeParts. Accepted values go into
 * slots 0 to 2. A later time moves the picker back to now and shows a toast. The toast is held on
 * the activity and shared with the date listener.
 */
package com.ixrania.alcotester2;

import android.text.format.Time;
import android.widget.Toast;

import com.ixrania.alcotester2.time.TimePicker;
import com.ixrania.alcotester2.time.TimePickerListener;
import com.ixrania.alkotester.R;

class AddDrinkPrefTimeChangeListener implements TimePickerListener {
    final TimePicker timePicker;
    final AddDrinkPrefActivity activity;
    final Time currentTime;

    AddDrinkPrefTimeChangeListener(AddDrinkPrefActivity addDrinkPrefActivity, Time time, TimePicker timePicker) {
        this.activity = addDrinkPrefActivity;
        this.currentTime = time;
        this.timePicker = timePicker;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hour, int minute) {
        Time time = new Time();
        // The check uses the date stored in slots 3 to 5, so the same hour can pass on an earlier
        // day and fail on today.
        time.set(this.currentTime.second, minute, hour, this.activity.dateTimeParts[3], this.activity.dateTimeParts[4], this.activity.dateTimeParts[5]);
        // A time later than now is reset to the current time
        if (this.currentTime.toMillis(true) >= time.toMillis(true)) {
            // Seconds are not picked; they come from the reference moment so the stored time stays
            // no later than it at equal hour and minute.
            this.activity.dateTimeParts[0] = this.currentTime.second;
            this.activity.dateTimeParts[1] = minute;
            this.activity.dateTimeParts[2] = hour;
        } else {
            // setToNow reads the clock again, so the picker is set to the real current hour and
            // minute, not the construction moment.
            time.setToNow();
            this.timePicker.setCurrentMinute(time.minute);
            this.timePicker.setCurrentHour(time.hour);
            // Reuses the activity's toast if it can be reached, otherwise the catch builds a new
            // one with the same message.
            try {
                this.activity.toast.getView().isShown();
                this.activity.toast.setText(this.activity.getResources().getString(R.string.drink_pref_time_can_not_be_greater_than_the_current));
            } catch (Exception e) {
                this.activity.toast = Toast.makeText(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.drink_pref_time_can_not_be_greater_than_the_current), Toast.LENGTH_SHORT);
            }
            this.activity.toast.show();
        }
    }
}
