/*
 * TimePicker subclass that is built from XML and adapts the platform time-changed callback to the
 * app's TimePickerListener interface.
 */
package com.ixrania.alcotester2.time;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The platform time picker, inflated from dialog_set_time. It reports changes to a
 * TimePickerListener, which receives this picker rather than the platform one.
 */
public class TimePicker extends android.widget.TimePicker {

    public TimePicker(Context context, AttributeSet attrs) {
        // The two-argument constructor is the one layout inflation calls.
        super(context, attrs);
    }

    /**
     * Replaces any listener set before.
     */
    public void setOnTimeChangedListener(final TimePickerListener listener) {
        setOnTimeChangedListener(new OnTimeChangedListener() {
            @Override
            public void onTimeChanged(android.widget.TimePicker view, int hourOfDay, int minute) {
                // Hour and minute are passed on unchanged. TimePicker.this refers to this
                // subclass, not to the view argument's declared type.
                listener.onTimeChanged(TimePicker.this, hourOfDay, minute);
            }
        });
    }
}
