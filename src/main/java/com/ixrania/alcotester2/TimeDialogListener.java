/*
 * Confirms the time picked in ChangeMagItemActivity by writing "hour:minute" to dateTimeViews[1]
 * and into displayTexts[1]; cancelling only closes the dialog.
 */
package com.ixrania.alcotester2;

class TimeDialogListener extends com.afollestad.materialdialogs.MaterialDialog.ButtonCallback {
    final ChangeMagItemActivity activity;

    TimeDialogListener(ChangeMagItemActivity changeMagItemActivity) {
        activity = changeMagItemActivity;
    }

    @Override
    public void onPositive(com.afollestad.materialdialogs.MaterialDialog materialDialog) {
        // Hour is timeValues[2] and minute is timeValues[1], each passed through padTwoDigits
        // before joining with ":".
        activity.dateTimeViews[1].setText(new StringBuilder().append(activity.padTwoDigits(activity.timeValues[2])).append(":").append(activity.padTwoDigits(activity.timeValues[1])).toString());
        activity.displayTexts[1] = new StringBuilder().append(activity.padTwoDigits(activity.timeValues[2])).append(":").append(activity.padTwoDigits(activity.timeValues[1])).toString();
        materialDialog.dismiss();
    }

    @Override
    public void onNegative(com.afollestad.materialdialogs.MaterialDialog materialDialog) {
        materialDialog.dismiss();
    }
}
