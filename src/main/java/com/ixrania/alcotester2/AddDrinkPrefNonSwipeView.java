/*
 * Subclass of com.b.a.a_2 tied to AddDrinkPrefActivity; its one override, a(), always returns
 * false.
 */
package com.ixrania.alcotester2;

import android.content.Context;

class AddDrinkPrefNonSwipeView extends com.b.a.a_2 {
    final AddDrinkPrefActivity activity;

    AddDrinkPrefNonSwipeView(AddDrinkPrefActivity addDrinkPrefActivity, Context context) {
        super(context);
        activity = addDrinkPrefActivity;
    }

    @Override
    public boolean a() {
        return false;
    }
}
