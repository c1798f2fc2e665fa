/*
 * Validates the three speed values typed into a ProfileActivity dialog. All three are then stored
 * in preferences with one commit. Any empty, unparsable or out-of-range field shows one toast that
 * lists all three rules. The dialog then stays open and nothing is saved.
 */
package com.ixrania.alcotester2;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ixrania.alkotester.R;

class SpeedIntervalDialogCallback extends com.afollestad.materialdialogs.MaterialDialog.ButtonCallback {
    final ProfileActivity activity;

    SpeedIntervalDialogCallback(ProfileActivity profileActivity) {
        activity = profileActivity;
    }

    @Override
    public void onPositive(com.afollestad.materialdialogs.MaterialDialog materialDialog) {
        // The three fields come from the dialog's custom view, so it must be built with the layout
        // holding these ids.
        View view = materialDialog.getCustomView();
        EditText min = (EditText) view.findViewById(R.id.editTextDialogMin);
        EditText mid = (EditText) view.findViewById(R.id.editTextDialogAve);
        EditText max = (EditText) view.findViewById(R.id.editTextDialogMax);
        // Each value must be filled in and lie within its own interval
        // Text that is no number, such as a lone ".", counts as invalid too
        boolean invalid;
        try {
            // The ranges are min 0.09 to 0.12, mid 0.13 to 0.16 and max 0.17 to 0.2, bounds
            // included. Each emptiness test runs before that field's parse, so an empty field
            // never reaches parseFloat. For example, 0.1, 0.15 and 0.18 pass, while 0.125 for min
            // fails.
            invalid = TextUtils.isEmpty(min.getText().toString()) || Float.parseFloat(min.getText().toString()) < 0.09f || Float.parseFloat(min.getText().toString()) > 0.12f || TextUtils.isEmpty(mid.getText().toString()) || Float.parseFloat(mid.getText().toString()) < 0.13f || Float.parseFloat(mid.getText().toString()) > 0.16f || TextUtils.isEmpty(max.getText().toString()) || Float.parseFloat(max.getText().toString()) < 0.17f || Float.parseFloat(max.getText().toString()) > 0.2f;
        } catch (NumberFormatException e) {
            invalid = true;
        }
        if (invalid) {
            Toast.makeText(activity.getApplicationContext(), new StringBuilder().append(activity.getResources().getString(R.string.settings_interval_should_be_3)).append("\n").append(activity.getResources().getString(R.string.settings_interval_should_be_2)).append("\n").append(activity.getResources().getString(R.string.settings_interval_should_be_1)).toString(), Toast.LENGTH_SHORT).show();
            return;
        }
        // Parsing again is safe because every field passed the check above.
        activity.prefsEditor.putFloat("speedOutMin", Float.parseFloat(min.getText().toString()));
        activity.prefsEditor.putFloat("speedOutMid", Float.parseFloat(mid.getText().toString()));
        activity.prefsEditor.putFloat("speedOutMax", Float.parseFloat(max.getText().toString()));
        // The three puts are committed together, so either all three new values are written or
        // none are.
        activity.prefsEditor.commit();
        materialDialog.dismiss();
    }

    @Override
    public void onNegative(com.afollestad.materialdialogs.MaterialDialog materialDialog) {
        materialDialog.dismiss();
    }
}
