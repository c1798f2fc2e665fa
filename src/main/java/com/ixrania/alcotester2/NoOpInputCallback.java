/*
 * Input callback for a ProfileActivity dialog whose input is read only when the button is pressed.
 */
package com.ixrania.alcotester2;

class NoOpInputCallback implements com.afollestad.materialdialogs.MaterialDialog.InputCallback {
    final ProfileActivity activity;

    NoOpInputCallback(ProfileActivity profileActivity) {
        activity = profileActivity;
    }

    // Input changes are ignored
    @Override
    public void onInput(com.afollestad.materialdialogs.MaterialDialog dialog, CharSequence input) {
    }

}
