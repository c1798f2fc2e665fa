/*
 * Custom-drawn LinearLayout that holds the tab views. onViewPagerPageChanged records the position
 * and offset and then invalidates. onDraw uses those two values with the current colorizer to
 * paint the indicator bar and the dividers. Colours come from the custom colorizer when one is
 * set, otherwise from the built-in SimpleTabColorizer, and the setters switch between the two.
 */
package com.ixrania.alcotester2.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The row of tab views inside a SlidingTabLayout. It draws a bar under the selected tab, which
 * slides towards the next tab while the pager scrolls, and vertical dividers between the tabs.
 */
class SlidingTabStrip extends LinearLayout {

    // Opaque blue bar, 3 dp thick.
    private static final int DEFAULT_INDICATOR_COLOR = 0xFF33B5E5;
    private static final int SELECTED_INDICATOR_THICKNESS_DIPS = 3;
    // Black at about 12% alpha, half the strip's height, 1 dp wide.
    private static final int DEFAULT_DIVIDER_COLOR = 0x20000000;
    /**
     * Fraction of the strip's height that each divider covers.
     */
    private static final float DIVIDER_HEIGHT = 0.5f;
    private static final int DIVIDER_THICKNESS_DIPS = 1;

    /**
     * Pixel thickness derived from dips in the constructor. At density 2.0, 3 dp becomes 6 px.
     */
    private final int selectedIndicatorThickness;
    private final Paint selectedIndicatorPaint;
    private final Paint dividerPaint;

    /**
     * Index of the tab the indicator starts from. Only onViewPagerPageChanged sets it, and onDraw
     * checks that it is in range before using it.
     */
    private int selectedPosition;
    /**
     * Fraction of the way toward tab selectedPosition + 1. The indicator moves and blends only
     * when it is above 0.
     */
    private float selectionOffset;

    /**
     * Null means the default colorizer is used.
     */
    private TabColorizer customTabColorizer;
    private final SimpleTabColorizer defaultTabColorizer;

    SlidingTabStrip(Context context) {
        super(context);
        // LinearLayout without a background skips onDraw by default. Without this call neither the
        // indicator nor the dividers would be painted.
        setWillNotDraw(false);

        final float density = getResources().getDisplayMetrics().density;

        defaultTabColorizer = new SimpleTabColorizer();
        defaultTabColorizer.setIndicatorColors(DEFAULT_INDICATOR_COLOR);
        defaultTabColorizer.setDividerColors(DEFAULT_DIVIDER_COLOR);

        selectedIndicatorThickness = (int) (SELECTED_INDICATOR_THICKNESS_DIPS * density);
        selectedIndicatorPaint = new Paint();

        dividerPaint = new Paint();
        // Whole pixels: at density 1.5, 1 dp becomes 1 px after the int cast.
        dividerPaint.setStrokeWidth((int) (DIVIDER_THICKNESS_DIPS * density));
    }

    /**
     * A non-null colorizer takes precedence over the colours set by the two setters below.
     */
    void setCustomTabColorizer(TabColorizer customTabColorizer) {
        this.customTabColorizer = customTabColorizer;
        invalidate();
    }

    /**
     * Clears any custom colorizer. Tabs cycle through the given colours by position.
     */
    void setSelectedIndicatorColors(int... colors) {
        customTabColorizer = null;
        defaultTabColorizer.setIndicatorColors(colors);
        invalidate();
    }

    /**
     * Clears any custom colorizer. Dividers cycle through the given colours by position.
     */
    void setDividerColors(int... colors) {
        customTabColorizer = null;
        defaultTabColorizer.setDividerColors(colors);
        invalidate();
    }

    /**
     * Called by the page listener. An offset of 0.5 puts the indicator halfway between tab
     * position and tab position + 1.
     */
    void onViewPagerPageChanged(int position, float positionOffset) {
        selectedPosition = position;
        selectionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();
        // Example: a 48 px tall strip gets 24 px dividers.
        final int dividerHeightPx = (int) (DIVIDER_HEIGHT * height);
        final TabColorizer tabColorizer = customTabColorizer != null
                ? customTabColorizer
                : defaultTabColorizer;

        // Thick colored underline below the current selection
        if (childCount > 0 && selectedPosition >= 0 && selectedPosition < childCount) {
            View selectedTitle = getChildAt(selectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = tabColorizer.getIndicatorColor(selectedPosition);

            // The last tab has no neighbour, so its indicator stays in place whatever the offset.
            if (selectionOffset > 0f && selectedPosition < childCount - 1) {
                int nextColor = tabColorizer.getIndicatorColor(selectedPosition + 1);
                if (color != nextColor) {
                    // The blend is skipped when both tabs share a colour. Example: offset 0.25
                    // mixes 25% of the next colour with 75% of the current one.
                    color = blendColors(nextColor, color, selectionOffset);
                }

                // Draw the selection partway between the tabs
                View nextTitle = getChildAt(selectedPosition + 1);
                // Linear interpolation of both edges. Example: current tab spans 0 to 200, next
                // tab 200 to 350, offset 0.5; the bar spans 100 to 275.
                left = (int) (selectionOffset * nextTitle.getLeft()
                        + (1.0f - selectionOffset) * left);
                right = (int) (selectionOffset * nextTitle.getRight()
                        + (1.0f - selectionOffset) * right);
            }

            selectedIndicatorPaint.setColor(color);
            // The bar fills the bottom selectedIndicatorThickness pixels of the strip.
            canvas.drawRect(left, height - selectedIndicatorThickness, right, height,
                    selectedIndicatorPaint);
        }

        // Vertical separators between the titles, centred vertically
        int separatorTop = (height - dividerHeightPx) / 2;
        // One divider at the right edge of every tab except the last. Each divider takes its
        // colour from the tab on its left.
        for (int i = 0; i < childCount - 1; i++) {
            View child = getChildAt(i);
            dividerPaint.setColor(tabColorizer.getDividerColor(i));
            canvas.drawLine(child.getRight(), separatorTop, child.getRight(),
                    separatorTop + dividerHeightPx, dividerPaint);
        }
    }

    /**
     * A ratio of 1.0 gives endColor, 0.0 gives startColor.
     */
    private static int blendColors(int endColor, int startColor, float ratio) {
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(endColor) * ratio) + (Color.red(startColor) * inverseRatio);
        float g = (Color.green(endColor) * ratio) + (Color.green(startColor) * inverseRatio);
        float b = (Color.blue(endColor) * ratio) + (Color.blue(startColor) * inverseRatio);
        // Each channel is blended and cut to an int. Alpha is dropped, so the result is always
        // opaque.
        return Color.rgb((int) r, (int) g, (int) b);
    }

    /**
     * Cycles through fixed colour arrays by tab position.
     */
    private static class SimpleTabColorizer implements TabColorizer {
        private int[] indicatorColors;
        private int[] dividerColors;

        @Override
        public final int getIndicatorColor(int position) {
            // Needs at least one colour. With three colours, position 4 uses index 1, and a single
            // colour serves every tab.
            return indicatorColors[position % indicatorColors.length];
        }

        @Override
        public final int getDividerColor(int position) {
            return dividerColors[position % dividerColors.length];
        }

        void setIndicatorColors(int... colors) {
            indicatorColors = colors;
        }

        void setDividerColors(int... colors) {
            dividerColors = colors;
        }
    }
}
