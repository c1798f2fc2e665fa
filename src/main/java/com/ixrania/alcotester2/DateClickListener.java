/*
 * Opens the date picker of ChangeMagItemActivity when the date view is clicked.
 */
package com.ixrania.alcotester2;

import android.view.View;

class DateClickListener implements View.OnClickListener {
    final ChangeMagItemActivity activity;

    DateClickListener(ChangeMagItemActivity changeMagItemActivity) {
        activity = changeMagItemActivity;
    }

    @Override
    public void onClick(View view) {
        activity.showDatePicker();
    }
}
