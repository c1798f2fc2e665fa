/*
 * Checks the sober alarm's last step. The pending intent the main screen schedules starts
 * MyAlarmService, which posts one notification and clears the Settings flag, so a second start
 * posts nothing. The service posts only when both the Settings flag and the profile's
 * notifications setting are on.
 */
package com.ixrania.alcotester2;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.ixrania.alcotester2.notification.MyAlarmService;
import com.ixrania.alkotester.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.ixrania.alcotester2.TestSupport.addDrink;
import static com.ixrania.alcotester2.TestSupport.app;
import static com.ixrania.alcotester2.TestSupport.idle;
import static com.ixrania.alcotester2.TestSupport.welcomed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SoberNotificationTest {

    private static NotificationManager manager() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Starts the service as the fired alarm does and returns the notifications then shown. */
    private static List<Notification> fire(Intent intent) {
        // create, then startCommand with flags 0 and start id 1; getAllNotifications lists every
        // notification still posted, so the test cancels between runs.
        Robolectric.buildService(MyAlarmService.class, intent).create().startCommand(0, 1);
        return shadowOf(manager()).getAllNotifications();
    }

    private static List<Notification> fireWith(boolean setting, boolean profile) {
        // The Settings notification flag and the ProfilePref notifications setting are set
        // separately, so each can be turned off alone.
        app().getSharedPreferences("Settings", 0).edit().putBoolean("notification", setting).commit();
        app().getSharedPreferences("ProfilePref", 0).edit().putBoolean("notifications", profile).commit();
        // The intent is null here; only the two flags change between calls.
        return fire(null);
    }

    @Test
    public void theSoberAlarmPostsYouAreOkOnce() throws Exception {
        welcomed();
        addDrink("Vodka", 100, "40", 1, 0);
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the framework clock starts near 0
        Robolectric.buildActivity(MainActivity.class).setup();
        idle(200);
        // Sending the scheduled pending intent records a service start, which is read back below.
        shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation.send();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MyAlarmService.class.getName(), started.getComponent().getClassName());

        List<Notification> shown = fire(started);
        assertEquals(1, shown.size());
        assertEquals(app().getString(R.string.notification_you_ok),
                shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Posting clears the Settings flag.
        assertFalse(app().getSharedPreferences("Settings", 0).getBoolean("notification", true));
        // Cancelled first, so the count below shows only what the second start posts.
        manager().cancelAll();
        assertEquals(0, fire(started).size());
    }

    @Test
    public void eitherFlagOffPostsNothing() {
        assertEquals(0, fireWith(false, true).size());
        // Either flag being off is enough to post nothing.
        assertEquals(0, fireWith(true, false).size());
    }
}
