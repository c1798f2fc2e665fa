/*
 * Input callback tied to ProfileActivity. Its onInput ignores the dialog and its input, so typing
 * triggers nothing here.
 */
package com.ixrania.alcotester2;

class ProfileHeightInputCallback implements com.afollestad.materialdialogs.MaterialDialog.InputCallback {
    final ProfileActivity profileActivity;

    ProfileHeightInputCallback(final ProfileActivity profileActivity){
        this.profileActivity = profileActivity;
    }

    @Override
    public void onInput(com.afollestad.materialdialogs.MaterialDialog dialog, CharSequence input) {
    }
}
