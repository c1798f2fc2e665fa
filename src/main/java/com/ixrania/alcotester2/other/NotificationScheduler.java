/*
 * Links the drink log to the alarm: it opens a MagazineDao on the context, asks
 * SoberTimeCalculator for the sober moment, and passes that moment to AlarmScheduler.
 */
package com.ixrania.alcotester2.other;

import android.content.Context;

import com.ixrania.alcotester2.magazine.MagazineDao;

/**
 * Recomputes the sober time from the stored drinks and "ProfilePref", then sets the alarm for it,
 * or cancels the alarm when that time is not in the future.
 */
public class NotificationScheduler {

    private Context context;

    public NotificationScheduler(Context context) {
        this.context = context;
    }

    public void updateNotification() {
        MagazineDao dao = new MagazineDao(context);
        long soberTime = new SoberTimeCalculator().getSoberTime(
                context.getSharedPreferences("ProfilePref", Context.MODE_PRIVATE), dao);
        // The DAO is closed once the time is read, before any alarm work is done.
        dao.close();
        AlarmScheduler alarm = new AlarmScheduler(context);
        // A sober time equal to the current millisecond cancels the alarm, the same as a past
        // time.
        if (soberTime > System.currentTimeMillis()) {
            alarm.scheduleAlarm(soberTime);
        } else {
            alarm.cancelAlarm();
        }
    }

    public void schedule() {
        updateNotification();
    }
}
