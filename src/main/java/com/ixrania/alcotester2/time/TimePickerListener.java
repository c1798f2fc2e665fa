package com.ixrania.alcotester2.time;

/**
 * Told by a TimePicker when the user changes the hour or minute.
 */
public interface TimePickerListener {

    /**
     * hourOfDay is 0..23, minute 0..59.
     */
    void onTimeChanged(TimePicker view, int hourOfDay, int minute);
}
