/*
 * Subclass of com.b.a.a_2 tied to AddDrinkActivity; its one override, a(), always returns false.
 */
package com.ixrania.alcotester2;

import android.content.Context;

class AddDrinkNonSwipeView extends com.b.a.a_2 {
    final AddDrinkActivity activity;

    AddDrinkNonSwipeView(AddDrinkActivity addDrinkActivity, Context context) {
        super(context);
        activity = addDrinkActivity;
    }

    @Override
    public boolean a() {
        return false;
    }
}
