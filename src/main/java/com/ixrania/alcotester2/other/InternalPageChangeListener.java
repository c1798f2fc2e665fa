/*
 * Converts pager callbacks into two effects on the owning layout: moving the indicator inside
 * tabStrip and scrolling the tab row through scrollToTab. The last scroll state reported is
 * stored, and onPageSelected reads it to decide whether it must move the indicator itself. Every
 * callback ends by forwarding to the optional outer listener, so outside code sees the same events
 * whether or not the strip reacts.
 */
package com.ixrania.alcotester2.other;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Installed on the pager by SlidingTabLayout. It keeps the strip's indicator and the layout's
 * scroll position in step with the pager, then passes every call on to the layout's own
 * pageChangeListener when one is set.
 */
class InternalPageChangeListener implements ViewPager.OnPageChangeListener {
    final SlidingTabLayout layout;
    /**
     * Last state passed to onPageScrollStateChanged. Its default of 0 equals SCROLL_STATE_IDLE, so
     * a selection that arrives before any scroll is treated as idle.
     */
    private int scrollState;

    InternalPageChangeListener(SlidingTabLayout slidingTabLayout) {
        layout = slidingTabLayout;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int tabStripChildCount = layout.tabStrip.getChildCount();
        // Ignores callbacks that arrive before the tabs exist or name a page that has no tab, so
        // getChildAt below always gets a valid index.
        if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount) {
            return;
        }

        layout.tabStrip.onViewPagerPageChanged(position, positionOffset);

        // Example: a 200 px tab half scrolled (offset 0.5) adds 100 px to the tab's left edge.
        View selectedTitle = layout.tabStrip.getChildAt(position);
        // Scrolls the tab row by the fraction of the current tab's width already passed. If the
        // view is missing, the row scrolls to the tab's own edge.
        int extraOffset = selectedTitle != null
                ? (int) (positionOffset * selectedTitle.getWidth())
                : 0;
        layout.scrollToTab(position, extraOffset);

        if (layout.pageChangeListener != null) {
            layout.pageChangeListener.onPageScrolled(position, positionOffset,
                    positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Only stored here. The indicator and scrolling are left to onPageScrolled and
        // onPageSelected.
        scrollState = state;

        if (layout.pageChangeListener != null) {
            layout.pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    /**
     * While the pager is dragging or settling, onPageScrolled already moves the indicator, so
     * only an idle pager (for example after setCurrentItem without animation) is handled here.
     */
    @Override
    public void onPageSelected(int position) {
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            // Offset 0 places the indicator exactly under the selected tab, with no blend toward
            // the next one.
            layout.tabStrip.onViewPagerPageChanged(position, 0f);
            layout.scrollToTab(position, 0);
        }

        if (layout.pageChangeListener != null) {
            layout.pageChangeListener.onPageSelected(position);
        }
    }
}
