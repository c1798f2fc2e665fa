package com.ixrania.alcotester2;

/**
 * Does nothing on input. The weight is checked in WeightInputDialogCallback.
 */
class ProfileWeightInputCallback implements com.afollestad.materialdialogs.n {
    final ProfileActivity profileActivity;

    ProfileWeightInputCallback(final ProfileActivity profileActivity){
        this.profileActivity = profileActivity;
    }

    @Override
    public void a(com.afollestad.materialdialogs.f dialog, CharSequence input) {
    }
}
