// Stand-in for the pull-to-refresh library's layout (release name
// uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout), which no registry serves.
// A small working replacement: pulling the content down by the set fraction of this layout's
// height (while the content under the finger is scrolled to its top) calls the listener once
// and enters the refreshing state; a() ends it. No header view, no animation.
package uk.co.senab.actionbarpulltorefresh.library;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class PullToRefreshLayout extends FrameLayout {
    private final int touchSlop;
    private boolean pullable;
    private float fraction = 0.5f;
    private uk.co.senab.actionbarpulltorefresh.library.a.b listener;

    private boolean refreshing;
    private boolean armed;     // the current gesture may still start a refresh
    private boolean pulling;   // the current gesture is a pull handled by this layout
    private float startX;
    private float startY;
    private View pulledView;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Ends the refreshing state, so that a new pull can start another refresh. */
    public void a() {
        // Only the flag is cleared here; in the library, ending a refresh also hides its header.
        refreshing = false;
    }

    void setUp(boolean allChildrenPullable, float fraction,
               uk.co.senab.actionbarpulltorefresh.library.a.b listener) {
        this.pullable = allChildrenPullable;
        this.fraction = fraction;
        this.listener = listener;
    }

    private boolean canPull() {
        return pullable && listener != null && !refreshing && armed;
    }

    private void startGesture(MotionEvent ev) {
        startX = ev.getX();
        startY = ev.getY();
        pulling = false;
        armed = true;
        pulledView = childAt(this, (int) startX, (int) startY);
        // Content that can still scroll up is scrolled, not pulled.
        if (pulledView != null && canScrollUp(pulledView, (int) startX, (int) startY)) {
            armed = false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!pulling && canPull()) {
                    float dy = ev.getY() - startY;
                    float dx = ev.getX() - startX;
                    if (dy > touchSlop && dy > Math.abs(dx)) {
                        pulling = true;
                    } else if (dy < -touchSlop) {
                        armed = false; // an upward drag is not a pull
                    }
                }
                return pulling;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                return false;
            default:
                return pulling;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the touch: keep the gesture if a pull is possible.
                startGesture(ev);
                return canPull();
            case MotionEvent.ACTION_MOVE: {
                if (!canPull()) {
                    return pulling;
                }
                float dy = ev.getY() - startY;
                if (!pulling && dy > touchSlop && dy > Math.abs(ev.getX() - startX)) {
                    pulling = true;
                }
                if (pulling && dy > fraction * getHeight()) {
                    pulling = false;
                    armed = false;
                    refreshing = true;
                    listener.a(pulledView != null ? pulledView : this);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                armed = false;
                return true;
            default:
                return true;
        }
    }

    /** The visible direct child of parent under (x, y) in parent's coordinates, topmost first. */
    private static View childAt(ViewGroup parent, int x, int y) {
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE
                    && x >= child.getLeft() && x < child.getRight()
                    && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    /** Whether view, or a descendant under (x, y) (in view's parent's coordinates), can scroll up. */
    private static boolean canScrollUp(View view, int x, int y) {
        if (ViewCompat.canScrollVertically(view, -1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            int cx = x - view.getLeft() + view.getScrollX();
            int cy = y - view.getTop() + view.getScrollY();
            View child = childAt((ViewGroup) view, cx, cy);
            return child != null && canScrollUp(child, cx, cy);
        }
        return false;
    }
}
