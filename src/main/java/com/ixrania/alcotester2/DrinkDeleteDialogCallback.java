package com.ixrania.alcotester2;

import android.content.Context;

import com.ixrania.alcotester2.magazine.MagazineDao;
import com.ixrania.alcotester2.other.NotificationScheduler;

/**
 * Dialog callbacks for deleting the entry shown by DrinkDetails.
 */
class DrinkDeleteDialogCallback extends com.afollestad.materialdialogs.MaterialDialog.ButtonCallback {
    final DrinkDetails drinkDetails;

    DrinkDeleteDialogCallback(DrinkDetails drinkDetails){
        this.drinkDetails = drinkDetails;
    }

    /**
     * onPositive removes the record at drinkDetails.position and closes the details screen. It then
     * rebuilds the notification and sets the "notification" setting to true.
     */
    @Override
    public void onPositive(com.afollestad.materialdialogs.MaterialDialog dialog) {
        MagazineDao database = new MagazineDao(drinkDetails.getApplicationContext());
        database.open();

        database.deleteMagazine(drinkDetails.position);
        database.close();
        drinkDetails.finish();
        new NotificationScheduler(drinkDetails.getApplicationContext()).updateNotification();
        drinkDetails.getSharedPreferences("Settings", Context.MODE_PRIVATE).edit().putBoolean("notification",
                true).apply();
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
