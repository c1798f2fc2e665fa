/*
 * Wraps AlarmManager calls that start MyAlarmService. scheduleAlarm and cancelAlarm each build the
 * same PendingIntent again, so a cancel matches what an earlier call set.
 */
package com.ixrania.alcotester2.other;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.ixrania.alcotester2.notification.MyAlarmService;

/**
 * Sets or cancels the single alarm that starts MyAlarmService at the sober time. A new time
 * replaces the one set before.
 */
public class AlarmScheduler {

    private Context context;

    public AlarmScheduler(Context context) {
        this.context = context;
    }

    public void scheduleAlarm(long time) {
        // RTC_WAKEUP reads time as wall-clock epoch milliseconds and wakes the device when the
        // alarm fires.
        alarmManager().set(AlarmManager.RTC_WAKEUP, time, serviceIntent());
    }

    public void schedule(long time) {
        scheduleAlarm(time);
    }

    public void cancelAlarm() {
        alarmManager().cancel(serviceIntent());
    }

    private AlarmManager alarmManager() {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private PendingIntent serviceIntent() {
        // Request code 0 and an identical explicit intent give the same PendingIntent on every
        // call, and FLAG_UPDATE_CURRENT reuses it rather than adding a second one.
        return PendingIntent.getService(context, 0, new Intent(context, MyAlarmService.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
