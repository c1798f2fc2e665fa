/*
 * Opens the satiety dialog of ChangeMagItemActivity when its button is clicked.
 */
package com.ixrania.alcotester2;

import android.view.View;

class SatietyClickListener implements View.OnClickListener {
    final ChangeMagItemActivity activity;

    SatietyClickListener(ChangeMagItemActivity changeMagItemActivity) {
        activity = changeMagItemActivity;
    }

    @Override
    public void onClick(View view) {
        activity.showSatietyDialog();
    }
}
