package com.ixrania.alcotester2;

import android.view.View;

import com.ixrania.alcotester2.other.TrackingEvents;

import uk.co.senab.actionbarpulltorefresh.library.a.b;

/**
 * Pull-to-refresh handler for the main screen. Each pull logs a "pulltorefresh" tracking event,
 * then asks MainActivity to schedule a data update.
 */
class MainRefreshListener implements b {
    final MainActivity mainActivity;

    MainRefreshListener(final MainActivity mainActivity){
        this.mainActivity = mainActivity;
    }

    @Override
    public void a(View view) {
        TrackingEvents events = new TrackingEvents();
        events.refreshInformation("pulltorefresh");
        mainActivity.scheduleUpdate();
    }
}
