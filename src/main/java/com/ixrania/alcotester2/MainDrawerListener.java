/*
 * Keeps MainActivity in step with its sliding pane. Slide progress is passed to drawerToggle, and
 * opening or closing the pane switches the title and menu visibility.
 */
package com.ixrania.alcotester2;

import android.view.View;

class MainDrawerListener implements android.support.v4.widget.SlidingPaneLayout.PanelSlideListener {
    final MainActivity mainActivity;

    MainDrawerListener(final MainActivity mainActivity){
        this.mainActivity = mainActivity;
    }

    @Override
    public void onPanelSlide(View view, float slideOffset) {
        mainActivity.drawerToggle.a(slideOffset);
    }

    @Override
    public void onPanelOpened(View view) {
        mainActivity.updateTitle(false);
        mainActivity.updateMenuVisibility(false);
    }

    @Override
    public void onPanelClosed(View view) {
        mainActivity.updateTitle(true);
        mainActivity.updateMenuVisibility(true);
        // Each time the pane closes, a data update is also scheduled, so the main view is rebuilt.
        mainActivity.scheduleUpdate();
    }
}
