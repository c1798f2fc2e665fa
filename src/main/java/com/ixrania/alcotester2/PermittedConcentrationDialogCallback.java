package com.ixrania.alcotester2;

import android.text.TextUtils;
import android.widget.Toast;

import com.ixrania.alkotester.R;

/**
 * Saves the permitted concentration typed into the dialog and shows it with a per-mille sign in
 * the activity.
 */
class PermittedConcentrationDialogCallback extends com.afollestad.materialdialogs.l {
    final ProfileActivity activity;

    PermittedConcentrationDialogCallback(ProfileActivity profileActivity) {
        activity = profileActivity;
    }

    @Override
    public void a(com.afollestad.materialdialogs.f dialog) {
        if (dialog.f() != null) {
            if (TextUtils.isEmpty(dialog.f().getText().toString())) {
                // Empty input keeps the dialog open and only shows a hint.
                Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.settings_set_value), Toast.LENGTH_SHORT).show();
            } else {
                activity.prefsEditor.putFloat("permitted_concentration", Float.parseFloat(dialog.f().getText().toString())).commit();
                // The label shows the raw typed text, not the parsed float.
                activity.accessConcValue.setText(dialog.f().getText().toString() + " \u2030");
                dialog.dismiss();
            }
        }
    }

    @Override
    public void b(com.afollestad.materialdialogs.f dialog) {
        dialog.dismiss();
    }

}
