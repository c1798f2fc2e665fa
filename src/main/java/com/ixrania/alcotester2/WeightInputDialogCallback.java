package com.ixrania.alcotester2;

import android.text.TextUtils;
import android.widget.Toast;

import com.ixrania.alkotester.R;

class WeightInputDialogCallback extends com.afollestad.materialdialogs.l {
    final ProfileActivity profileActivity;

    WeightInputDialogCallback(final ProfileActivity profileActivity){
        this.profileActivity = profileActivity;
    }

    @Override
    public void a(com.afollestad.materialdialogs.f dialog) {
        // Accepts 40 up to but not including 150. Empty input and a lone "." are rejected before
        // parsing, since Float.parseFloat throws on both. On rejection the dialog stays open.
        if (dialog.f() != null) {
            if (TextUtils.isEmpty(dialog.f().getText().toString()) || dialog.f().getText().toString().equals(".") || (Float.parseFloat(dialog.f().getText().toString()) < 40.0f) || (Float.parseFloat(dialog.f().getText().toString()) >= 150.0f)) {
                Toast.makeText(profileActivity.getApplicationContext(), profileActivity.getResources().getString(R.string.settings_the_mass_should_be), Toast.LENGTH_SHORT).show();
            } else {
                profileActivity.prefsEditor.putInt("weight", Integer.parseInt(dialog.f().getText().toString())).commit();
                profileActivity.massValue.setText(dialog.f().getText().toString() + profileActivity.getResources().getString(R.string.settings_kg));
                dialog.dismiss();
            }
        }
    }

    /**
     * b only dismisses the dialog.
     */
    @Override
    public void b(com.afollestad.materialdialogs.f dialog) {
        dialog.dismiss();
    }
}
