/*
 * Confirms the time picked in AddDrinkPrefActivity by writing "hour:minute" to the time button and
 * into dateTimeTexts[1]; cancelling only closes the dialog.
 */
package com.ixrania.alcotester2;

class AddDrinkPrefTimeDialogCallback extends com.afollestad.materialdialogs.MaterialDialog.ButtonCallback {
    final AddDrinkPrefActivity activity;

    AddDrinkPrefTimeDialogCallback(AddDrinkPrefActivity addDrinkPrefActivity) {
        activity = addDrinkPrefActivity;
    }

    @Override
    public void onPositive(com.afollestad.materialdialogs.MaterialDialog materialDialog) {
        // Hour comes from dateTimeParts[2] and minute from dateTimeParts[1], each passed through
        // activity.twoDigits before joining with ":".
        activity.dateTimeButtons[1].setText(new StringBuilder().append(activity.twoDigits(activity.dateTimeParts[2])).append(":").append(activity.twoDigits(activity.dateTimeParts[1])).toString());
        activity.dateTimeTexts[1] = new StringBuilder().append(activity.twoDigits(activity.dateTimeParts[2])).append(":").append(activity.twoDigits(activity.dateTimeParts[1])).toString();
        materialDialog.dismiss();
    }

    @Override
    public void onNegative(com.afollestad.materialdialogs.MaterialDialog materialDialog) {
        materialDialog.dismiss();
    }
}
