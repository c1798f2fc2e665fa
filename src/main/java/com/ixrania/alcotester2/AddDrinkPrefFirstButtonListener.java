/*
 * Opens the date picker of AddDrinkPrefActivity when the first preference button is clicked.
 */
package com.ixrania.alcotester2;

import android.view.View;

class AddDrinkPrefFirstButtonListener implements View.OnClickListener {
    final AddDrinkPrefActivity activity;

    AddDrinkPrefFirstButtonListener(AddDrinkPrefActivity addDrinkPrefActivity) {
        activity = addDrinkPrefActivity;
    }

    @Override
    public void onClick(View view) {
        activity.showDatePicker();
    }
}
