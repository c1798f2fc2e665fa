/*
 * Opens the satiety dialog of AddDrinkPrefActivity when the third preference button is clicked.
 */
package com.ixrania.alcotester2;

import android.view.View;

class AddDrinkPrefThirdButtonListener implements View.OnClickListener {
    final AddDrinkPrefActivity activity;

    AddDrinkPrefThirdButtonListener(AddDrinkPrefActivity addDrinkPrefActivity) {
        activity = addDrinkPrefActivity;
    }

    @Override
    public void onClick(View view) {
        activity.showSatietyDialog();
    }
}
