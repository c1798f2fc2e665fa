/*
 * Subclass of com.b.a.a_2 tied to ProfileActivity. Its a() override returns false, and
 * profileActivity is only stored.
 */
package com.ixrania.alcotester2;

import android.content.Context;

class ProfileActivityTask extends com.b.a.a_2 {
    final ProfileActivity profileActivity;

    ProfileActivityTask(final ProfileActivity profileActivity, Context context){
        super(context);
        this.profileActivity = profileActivity;
    }

    @Override
    public boolean a() {
        return false;
    }
}
