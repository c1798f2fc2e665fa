/*
 * Subclass of com.b.a.a_2 tied to MainActivity. Its a() override returns false, and mainActivity
 * is only stored.
 */
package com.ixrania.alcotester2;

import android.content.Context;

class MainActivityTask extends com.b.a.a_2 {
    final MainActivity mainActivity;

    MainActivityTask(final MainActivity mainActivity, Context context) {
        super(context);
        this.mainActivity = mainActivity;
    }

    @Override
    public boolean a() {
        return false;
    }
}
