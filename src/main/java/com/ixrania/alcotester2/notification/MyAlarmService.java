/*
 * Posts a single reminder notification when the service is started, then stops the service.
 * onStartCommand reads two preference files. The notification is posted only when the
 * "notification" flag in Settings and the "notifications" flag in ProfilePref are both true, and
 * each flag defaults to true when absent. When it posts, it clears the app's notifications, posts
 * one with id 0 that opens MainActivity, and writes "notification" = false. onBind returns null,
 * so the service is only started, never bound.
 */
package com.ixrania.alcotester2.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;

import com.ixrania.alcotester2.MainActivity;
import com.ixrania.alkotester.R;

public class MyAlarmService extends Service
{
    @Override
    public IBinder onBind(Intent intent)
    {
        // No binding interface is offered, so the service's work runs only through onStartCommand.
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        super.onStartCommand(intent, flags, startId);
        SharedPreferences setting = getSharedPreferences("Settings", Context.MODE_PRIVATE);
        // The editor works on the same Settings file that setting reads, and it is written only
        // after a notification has been posted.
        SharedPreferences.Editor editor = getSharedPreferences("Settings", Context.MODE_PRIVATE).edit();
        SharedPreferences profile = getSharedPreferences("ProfilePref", Context.MODE_PRIVATE);
        if(setting.getBoolean("notification", true) && profile.getBoolean("notifications", true))
        {
            NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // Removes every notification this app posted before, so only the new id-0 notification
            // remains.
            manager.cancelAll();
            // Notification.Builder.build() needs API 16. Older devices use the deprecated
            // constructor and set the content intent directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            {
                PendingIntent pendingIntent;
                Intent backIntent = new Intent(getApplicationContext(), MainActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses a MainActivity that is already at the top of
                // the task instead of stacking a second copy.
                backIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Request code 0 with FLAG_UPDATE_CURRENT makes every post reuse one PendingIntent
                // and update it in place.
                pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, backIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                Notification notification = new Notification.Builder(getApplicationContext())
                        .setContentTitle(getApplicationContext().getResources().getString(R.string.notification_you_ok))
                        .setContentText(getApplicationContext().getResources().getString(R.string.notification_conc_nul))
                        .setSmallIcon(R.drawable.ic_stat_notification)
                        .setWhen(System.currentTimeMillis())
                        .setContentIntent(pendingIntent)
                        .build();
                // AUTO_CANCEL dismisses the notification when the user taps it.
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                // Id 0 is fixed, so a later notify with the same id replaces this notification
                // instead of adding another.
                manager.notify(0, notification);
            }
            else
            {
                Notification notification;
                PendingIntent pendingIntent;
                Intent backIntent = new Intent(getApplicationContext(), MainActivity.class);
                notification = new Notification(R.drawable.ic_stat_notification, getApplicationContext().getResources().getString(R.string.notification_you_ok), System.currentTimeMillis());
                backIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, backIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                notification.flags |= Notification.FLAG_AUTO_CANCEL;

                notification.contentIntent = pendingIntent;
                manager.notify(0, notification);
            }
            // Clearing the flag makes the check above fail on later starts, so the reminder
            // appears once until the flag is set true again.
            editor.putBoolean("notification", false);
            // apply updates the in-memory value at once and writes to disk in the background.
            editor.apply();
        }
        // Its one post done, the service stops. The intent is never read, so a null intent from a
        // sticky restart is accepted.
        stopSelf(startId);
        return START_STICKY;
    }

    @Override
    public void onDestroy()
    {

    }
}
