package com.ixrania.alcotester2;

/**
 * Does nothing on input. The height is checked in HeightInputDialogCallback.
 */
class ProfileHeightInputCallback implements com.afollestad.materialdialogs.n {
    final ProfileActivity profileActivity;

    ProfileHeightInputCallback(final ProfileActivity profileActivity){
        this.profileActivity = profileActivity;
    }

    @Override
    public void a(com.afollestad.materialdialogs.f dialog, CharSequence input) {
    }
}
