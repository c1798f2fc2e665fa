package com.ixrania.alcotester2;

import android.content.Context;

import com.ixrania.alcotester2.other.NotificationScheduler;

/**
 * Dialog callbacks for wiping every drink record from the main screen.
 */
class MainResetDialogCallback extends com.afollestad.materialdialogs.MaterialDialog.ButtonCallback {
    final MainActivity mainActivity;

    MainResetDialogCallback(final MainActivity mainActivity){
        this.mainActivity = mainActivity;
    }

    /**
     * onPositive deletes all records, schedules a refresh and turns the "notification" setting off. The
     * open here is not paired with a close.
     */
    @Override
    public void onPositive(com.afollestad.materialdialogs.MaterialDialog dialog) {
        mainActivity.database.open();
        mainActivity.database.deleteAll();
        mainActivity.scheduleUpdate();
        NotificationScheduler notificationScheduler = new NotificationScheduler(mainActivity.getApplicationContext());
        notificationScheduler.updateNotification();
        mainActivity.getSharedPreferences("Settings", Context.MODE_PRIVATE).edit().putBoolean("notification",
                false).apply();

        dialog.dismiss();
    }

    /**
     * onNegative only dismisses the dialog.
     */
    @Override
    public void onNegative(com.afollestad.materialdialogs.MaterialDialog dialog) {
        dialog.dismiss();
    }
}
