package com.ixrania.alcotester2.time;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The platform time picker, inflated from dialog_set_time. It reports changes to a
 * TimePickerListener, which receives this picker rather than the platform one.
 */
public class TimePicker extends android.widget.TimePicker {

    public TimePicker(Context context) {
        super(context);
    }

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Replaces any listener set before; null removes it.
     */
    public void setOnTimeChangedListener(final TimePickerListener listener) {
        if (listener == null) {
            setOnTimeChangedListener((OnTimeChangedListener) null);
            return;
        }
        setOnTimeChangedListener(new OnTimeChangedListener() {
            @Override
            public void onTimeChanged(android.widget.TimePicker view, int hourOfDay, int minute) {
                listener.onTimeChanged(TimePicker.this, hourOfDay, minute);
            }
        });
    }
}
