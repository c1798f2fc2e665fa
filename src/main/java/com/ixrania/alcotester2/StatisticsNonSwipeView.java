/*
 * Subclass of com.b.a.a_2 tied to StatisticsActivity; its one override, a(), always returns false.
 */
package com.ixrania.alcotester2;

import android.content.Context;

class StatisticsNonSwipeView extends com.b.a.a_2 {
    final StatisticsActivity activity;

    StatisticsNonSwipeView(StatisticsActivity statisticsActivity, Context context) {
        super(context);

        activity = statisticsActivity;
    }

    @Override
    public boolean a() {
        return false;
    }
}
