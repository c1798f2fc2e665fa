/*
 * Click handler shared by every tab view. It finds the index of the clicked view in the strip and
 * moves the pager there, so the indicator follows through the pager's own page-change callbacks.
 */
package com.ixrania.alcotester2.other;

import android.view.View;

/**
 * Shared by all tabs of a SlidingTabLayout. A click selects the pager page at the clicked tab's
 * index; a view that is not a tab of the strip is ignored.
 */
class TabClickListener implements View.OnClickListener {
    final SlidingTabLayout layout;

    TabClickListener(SlidingTabLayout slidingTabLayout) {
        layout = slidingTabLayout;
    }

    @Override
    public void onClick(View view) {
        // Matches by reference, not by equals, so only the exact child view counts. This is a
        // linear scan over the tabs.
        for (int i = 0; i < layout.tabStrip.getChildCount(); i++) {
            if (view == layout.tabStrip.getChildAt(i)) {
                layout.viewPager.setCurrentItem(i);
                return;
            }
        }
    }
}
