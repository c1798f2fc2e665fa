/*
 * Subclass of com.b.a.a_2 tied to a DrinkDetails screen. Its a() override returns false, and
 * drinkDetails is only stored.
 */
package com.ixrania.alcotester2;

import android.content.Context;

class DrinkDetailsCancelableTask extends com.b.a.a_2 {
    final DrinkDetails drinkDetails;

    DrinkDetailsCancelableTask(final DrinkDetails drinkDetails, Context context) {
        super(context);
        this.drinkDetails = drinkDetails;
    }

    @Override
    public boolean a() {
        return false;
    }
}
