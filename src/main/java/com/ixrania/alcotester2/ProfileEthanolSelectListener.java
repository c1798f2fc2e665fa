/*
 * Saves the chosen index of a single-choice dialog as ethanol_list. It then shows the matching
 * title from pref_types_ethanol_list_titles and closes the dialog.
 */
package com.ixrania.alcotester2;

import android.view.View;

import com.ixrania.alkotester.R;

class ProfileEthanolSelectListener implements com.afollestad.materialdialogs.MaterialDialog.ListCallbackSingleChoice {
    final ProfileActivity profileActivity;

    ProfileEthanolSelectListener(final ProfileActivity profileActivity){
        this.profileActivity = profileActivity;
    }
    @Override
    public boolean onSelection(com.afollestad.materialdialogs.MaterialDialog dialog, View view, int which, CharSequence text) {
        profileActivity.prefsEditor.putInt("ethanol_list", which).commit();
        // The index is read back from prefs rather than taken from which. Index 0 is the fallback
        // if no value is found.
        profileActivity.etanBloodValue.setText(profileActivity.getResources().getStringArray(R.array.pref_types_ethanol_list_titles)[profileActivity.prefs.getInt("ethanol_list", 0)]);
        dialog.dismiss();
        return true;
    }
}
