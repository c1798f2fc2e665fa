/*
 * Saves the chosen index of a single-choice dialog as concentration_list. It then shows the
 * matching title from pref_concentration_list_titles and closes the dialog.
 */
package com.ixrania.alcotester2;

import android.view.View;

import com.ixrania.alkotester.R;

class ProfileConcentrationSelectListener implements com.afollestad.materialdialogs.MaterialDialog.ListCallbackSingleChoice {
    final ProfileActivity profileActivity;

    ProfileConcentrationSelectListener(final ProfileActivity profileActivity){
        this.profileActivity = profileActivity;
    }

    @Override
    public boolean onSelection(com.afollestad.materialdialogs.MaterialDialog dialog, View view, int which, CharSequence text) {
        profileActivity.prefsEditor.putInt("concentration_list", which).commit();
        // The index is read back from prefs rather than taken from which. Index 1 is the fallback
        // if no value is found.
        profileActivity.concAlcBloodValue.setText(profileActivity.getResources().getStringArray(R.array.pref_concentration_list_titles)[profileActivity.prefs.getInt("concentration_list", 1)]);
        dialog.dismiss();
        return true;
    }
}
