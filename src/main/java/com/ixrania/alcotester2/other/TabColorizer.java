package com.ixrania.alcotester2.other;

/**
 * Supplies the indicator and divider colours of a SlidingTabLayout, one pair per tab position.
 */
public interface TabColorizer {

    /**
     * The colour of the bar drawn under the tab at the given position when it is selected.
     */
    int getIndicatorColor(int position);

    /**
     * The colour of the divider drawn to the right of the tab at the given position.
     */
    int getDividerColor(int position);
}
