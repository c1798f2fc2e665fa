/*
 * Opens the time picker of ChangeMagItemActivity when the time view is clicked.
 */
package com.ixrania.alcotester2;

import android.view.View;

class TimeClickListener implements View.OnClickListener {
    final ChangeMagItemActivity activity;

    TimeClickListener(ChangeMagItemActivity changeMagItemActivity) {
        activity = changeMagItemActivity;
    }

    @Override
    public void onClick(View view) {
        activity.showTimePicker();
    }
}
