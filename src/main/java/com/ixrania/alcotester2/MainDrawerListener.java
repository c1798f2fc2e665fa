package com.ixrania.alcotester2;

import android.view.View;

class MainDrawerListener implements android.support.v4.widget.av {
    final MainActivity mainActivity;

    MainDrawerListener(final MainActivity mainActivity){
        this.mainActivity = mainActivity;
    }

    /**
     * Passes the drawer's slide offset to drawerToggle.
     */
    @Override
    public void a(View view, float v) {
        mainActivity.drawerToggle.a(v);
    }

    @Override
    public void a(View view) {
        mainActivity.updateTitle(false);
        mainActivity.onPaneClosed(false);
    }

    /**
     * Only this callback also schedules a refresh of the data.
     */
    @Override
    public void b(View view) {
        mainActivity.updateTitle(true);
        mainActivity.onPaneClosed(true);
        mainActivity.scheduleUpdate();
    }
}
