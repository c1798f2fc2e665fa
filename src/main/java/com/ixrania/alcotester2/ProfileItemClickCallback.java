package com.ixrania.alcotester2;

import android.view.View;

class ProfileItemClickCallback implements com.afollestad.materialdialogs.o {
    final ProfileActivity profileActivity;
    final String[] items;

    ProfileItemClickCallback(final ProfileActivity profileActivity, final String[] items){
        this.profileActivity = profileActivity;
        this.items = items;
    }

    /**
     * Passes the text of the chosen element of items to getPermissionVolumeValue, not the dialog's
     * text argument.
     */
    @Override
    public void a(com.afollestad.materialdialogs.f dialog, View view, int which, CharSequence text) {
        profileActivity.getPermissionVolumeValue(items[which]);
    }
}
