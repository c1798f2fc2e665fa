/*
 * Subclass of com.b.a.a_2 tied to ChangeMagItemActivity; its one override, a(), always returns
 * false.
 */
package com.ixrania.alcotester2;

import android.content.Context;

class ToolbarDrawable extends com.b.a.a_2 {
    final ChangeMagItemActivity activity;

    ToolbarDrawable(ChangeMagItemActivity changeMagItemActivity, Context context) {
        super(context);

        activity = changeMagItemActivity;
    }

    @Override
    public boolean a() {
        return false;
    }
}
