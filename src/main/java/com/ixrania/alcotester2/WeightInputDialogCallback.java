/*
 * Checks the weight typed into a profile dialog. A value in range is saved to the profile
 * preferences and shown with a kilogram unit. Otherwise a hint toast appears and the dialog stays
 * open.
 */
package com.ixrania.alcotester2;

import android.text.TextUtils;
import android.widget.Toast;

import com.ixrania.alkotester.R;

class WeightInputDialogCallback extends com.afollestad.materialdialogs.MaterialDialog.ButtonCallback {
    final ProfileActivity profileActivity;

    WeightInputDialogCallback(final ProfileActivity profileActivity){
        this.profileActivity = profileActivity;
    }

    @Override
    public void onPositive(com.afollestad.materialdialogs.MaterialDialog dialog) {
        if (dialog.getInputEditText() != null) {
            // Accepted values run from 40 inclusive up to but not including 150. Empty text and a
            // lone "." are rejected before parsing, because Float.parseFloat would throw on
            // either.
            if (TextUtils.isEmpty(dialog.getInputEditText().getText().toString()) || dialog.getInputEditText().getText().toString().equals(".") || (Float.parseFloat(dialog.getInputEditText().getText().toString()) < 40.0f) || (Float.parseFloat(dialog.getInputEditText().getText().toString()) >= 150.0f)) {
                Toast.makeText(profileActivity.getApplicationContext(), profileActivity.getResources().getString(R.string.settings_the_mass_should_be), Toast.LENGTH_SHORT).show();
            } else {
                // commit writes synchronously, so the weight is stored before the label changes
                // and the dialog closes.
                profileActivity.prefsEditor.putInt("weight", Integer.parseInt(dialog.getInputEditText().getText().toString())).commit();
                profileActivity.massValue.setText(dialog.getInputEditText().getText().toString() + profileActivity.getResources().getString(R.string.settings_kg));
                dialog.dismiss();
            }
        }
    }

    /**
     * onNegative only dismisses the dialog.
     */
    @Override
    public void onNegative(com.afollestad.materialdialogs.MaterialDialog dialog) {
        dialog.dismiss();
    }
}
