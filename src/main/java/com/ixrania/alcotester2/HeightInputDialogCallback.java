package com.ixrania.alcotester2;

import android.text.TextUtils;
import android.widget.Toast;

import com.ixrania.alkotester.R;

class HeightInputDialogCallback extends com.afollestad.materialdialogs.l {
    final ProfileActivity profileActivity;

    HeightInputDialogCallback(final ProfileActivity profileActivity){
        this.profileActivity = profileActivity;
    }

    @Override
    public void a(com.afollestad.materialdialogs.f dialog) {
        // Accepts 120 to 200 inclusive. Empty input and a lone "." are rejected before parsing,
        // since Float.parseFloat throws on both. On rejection the dialog stays open for
        // correction.
        if (dialog.f() != null) {
            if (TextUtils.isEmpty(dialog.f().getText().toString()) || dialog.f().getText().toString().equals(".") || (Float.parseFloat(dialog.f().getText().toString()) < 120.0f) || (Float.parseFloat(dialog.f().getText().toString()) > 200.0f)) {
                Toast.makeText(profileActivity.getApplicationContext(), profileActivity.getResources().getString(R.string.settings_growth_should_be), Toast.LENGTH_SHORT).show();
            } else {
                profileActivity.prefsEditor.putInt("height", Integer.parseInt(dialog.f().getText().toString())).commit();
                profileActivity.heightValue.setText(dialog.f().getText().toString() + profileActivity.getResources().getString(R.string.settings_cm));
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
