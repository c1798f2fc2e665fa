package com.ixrania.alcotester2;

import android.view.View;

class ProfileItemClickCallback implements com.afollestad.materialdialogs.MaterialDialog.ListCallback {
    final ProfileActivity profileActivity;
    final String[] items;

    ProfileItemClickCallback(final ProfileActivity profileActivity, final String[] items){
        this.profileActivity = profileActivity;
        this.items = items;
    }

    /**
     * Passes the text of the chosen element of items to confirmRestore, not the dialog's
     * text argument.
     */
    @Override
    public void onSelection(com.afollestad.materialdialogs.MaterialDialog dialog, View view, int which, CharSequence text) {
        profileActivity.confirmRestore(items[which]);
    }
}
