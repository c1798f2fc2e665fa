/*
 * Saves the chosen index of a single-choice dialog as sex. It then shows the matching title from
 * pref_sex_list_titles and closes the dialog.
 */
package com.ixrania.alcotester2;

import android.view.View;

import com.ixrania.alkotester.R;

class ProfileSexSelectListener implements com.afollestad.materialdialogs.MaterialDialog.ListCallbackSingleChoice {
    final ProfileActivity profileActivity;

    ProfileSexSelectListener(final ProfileActivity profileActivity){
        this.profileActivity = profileActivity;
    }
    @Override
    public boolean onSelection(com.afollestad.materialdialogs.MaterialDialog dialog, View view, int which, CharSequence text) {
        profileActivity.prefsEditor.putInt("sex", which).commit();
        // The index is read back from prefs rather than taken from which. Index 1 is the fallback
        // if no value is found.
        profileActivity.sexValue.setText(profileActivity.getResources().getStringArray(R.array.pref_sex_list_titles)[profileActivity.prefs.getInt("sex", 1)]);
        dialog.dismiss();
        return true;
    }
}
