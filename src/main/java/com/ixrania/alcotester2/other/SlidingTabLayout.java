/*
 * A horizontally scrolling row of tab titles linked to a ViewPager. setViewPager clears the row,
 * sets an InternalPageChangeListener on the pager and builds one tab view per adapter page, all
 * sharing one TabClickListener. The tab views and the colours set here go to a single
 * SlidingTabStrip child. scrollToTab moves the scroll so that a chosen tab sits near the left
 * edge, and it runs on attach with the pager's current page. A listener given to
 * setOnPageChangeListener is kept in pageChangeListener, not set on the pager.
 */
package com.ixrania.alcotester2.other;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.ixrania.alkotester.R;

public class SlidingTabLayout extends HorizontalScrollView
{

    private int tabViewLayoutId;
    private int tabViewTextViewId;
    private int tabTitleOffset;
    ViewPager.OnPageChangeListener pageChangeListener;
    ViewPager viewPager;

    final SlidingTabStrip tabStrip;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setHorizontalScrollBarEnabled(false);
        // Make sure that the Tab Strips fills this View
        setFillViewport(true);

        // 24 dp in pixels (48 px at density 2.0): the gap kept to the left of a tab that is
        // scrolled to.
        tabTitleOffset = (int) (24 * getResources().getDisplayMetrics().density);

        tabStrip = new SlidingTabStrip(context);
        // A HorizontalScrollView holds one direct child, so every tab view is added to the strip,
        // never to this view.
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        tabStrip.setCustomTabColorizer(tabColorizer);
    }

    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.setSelectedIndicatorColors(colors);
    }

    public void setDividerColors(int... colors) {
        tabStrip.setDividerColors(colors);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        // The old tabs are removed even when null is passed, which leaves an empty strip.
        tabStrip.removeAllViews();

        this.viewPager = viewPager;
        if (viewPager != null) {
            // setOnPageChangeListener replaces any listener the pager already had.
            viewPager.setOnPageChangeListener(new InternalPageChangeListener(this));
            populateTabStrip();
        }
    }


    @SuppressLint("NewApi")
    protected TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // On Honeycomb or newer, use the theme's selectableItemBackground
            TypedValue outValue = new TypedValue();
            getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground,
                    outValue, true);
            textView.setBackgroundResource(outValue.resourceId);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // On ICS or newer, enable all-caps
            textView.setAllCaps(true);
        }

        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(Color.WHITE);
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        {
            textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_selector_rectangle_blue));
        }

        return textView;
    }


    private void populateTabStrip() {
        // viewPager must be non-null here, and a null adapter would throw on getCount.
        final PagerAdapter adapter = viewPager.getAdapter();
        final TabClickListener tabClickListener = new TabClickListener(this);

        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = null;
            TextView tabTitleView = null;

            // A custom layout is inflated only when tabViewLayoutId is nonzero, and its title is
            // looked up by tabViewTextViewId.
            if (tabViewLayoutId != 0) {
                // If there is a custom tab view layout id set, try and inflate it
                tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
                tabTitleView = (TextView) tabView.findViewById(tabViewTextViewId);
                tabTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tabTitleView.setTypeface(Typeface.DEFAULT_BOLD);
                int padding = (int) (16 * getResources().getDisplayMetrics().density);
                tabTitleView.setPadding(padding, padding, padding, padding);

            }

            if (tabView == null) {
                tabView = createDefaultTabView(getContext());
            }

            // The default tab view is itself a TextView, so it also serves as the title view.
            if (tabTitleView == null && TextView.class.isInstance(tabView)) {
                tabTitleView = (TextView) tabView;
            }

            tabTitleView.setText(adapter.getPageTitle(i));
            tabView.setOnClickListener(tabClickListener);

            tabStrip.addView(tabView);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (viewPager != null) {
            // Offset 0 places the current page's tab at its resting position.
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    /**
     * positionOffset is in pixels and is added to the tab's left edge; any index outside the strip
     * is ignored. For example, a tab at left 300 with offset 0 and tabTitleOffset 48 scrolls to
     * 252, while tab 0 with offset 0 scrolls to its own left edge.
     */
    final void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = tabStrip.getChildCount();
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }

        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            int targetScrollX = selectedChild.getLeft() + positionOffset;

            if (tabIndex > 0 || positionOffset > 0) {
                // If we're not at the first child and are mid-scroll, make sure we obey the offset
                targetScrollX -= tabTitleOffset;
            }

            scrollTo(targetScrollX, 0);
        }
    }
}
