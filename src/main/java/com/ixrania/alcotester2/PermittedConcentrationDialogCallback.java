/*
 * Saves the permitted concentration typed into a ProfileActivity dialog. Empty text shows a hint
 * and keeps the dialog open. Text that parses is committed to preferences as a float and shown on
 * accessConcValue with a per-mille sign. The dialog closes only after a successful save.
 */
package com.ixrania.alcotester2;

import android.text.TextUtils;
import android.widget.Toast;

import com.ixrania.alkotester.R;

class PermittedConcentrationDialogCallback extends com.afollestad.materialdialogs.MaterialDialog.ButtonCallback {
    final ProfileActivity activity;

    PermittedConcentrationDialogCallback(ProfileActivity profileActivity) {
        activity = profileActivity;
    }

    @Override
    public void onPositive(com.afollestad.materialdialogs.MaterialDialog dialog) {
        // If the dialog has no input field, pressing OK does nothing and the dialog stays open.
        if (dialog.getInputEditText() != null) {
            if (TextUtils.isEmpty(dialog.getInputEditText().getText().toString())) {
                Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.settings_set_value), Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // commit writes synchronously, so the value is stored before the label
                    // changes.
                    activity.prefsEditor.putFloat("permitted_concentration", Float.parseFloat(dialog.getInputEditText().getText().toString())).commit();
                } catch (NumberFormatException e) {
                    // Text that is no number, such as a lone ".", gets the same hint.
                    Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.settings_set_value), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The label shows the text as typed, so "0.50" stays "0.50 ‰" though the stored
                // float is 0.5.
                activity.accessConcValue.setText(dialog.getInputEditText().getText().toString() + " \u2030");
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onNegative(com.afollestad.materialdialogs.MaterialDialog dialog) {
        dialog.dismiss();
    }

}
