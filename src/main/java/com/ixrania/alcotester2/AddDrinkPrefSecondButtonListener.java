/*
 * Opens the time picker of AddDrinkPrefActivity when the second preference button is clicked.
 */
package com.ixrania.alcotester2;

import android.view.View;

class AddDrinkPrefSecondButtonListener implements View.OnClickListener {
    final AddDrinkPrefActivity activity;

    AddDrinkPrefSecondButtonListener(AddDrinkPrefActivity addDrinkPrefActivity) {
        activity = addDrinkPrefActivity;
    }

    @Override
    public void onClick(View view) {
        activity.showTimePicker();
    }
}
