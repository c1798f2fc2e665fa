// Stand-in for the drawer-arrow drawable library's base class (release name com.b.a.a_2), which
// no registry serves. It hands drawing on to appcompat's DrawerArrowDrawable (hamburger icon
// turning into an arrow as the progress goes from 0 to 1).
package com.b.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;

public abstract class a_2 extends Drawable {
    private final DrawerArrowDrawable arrow;

    // Forwards the inner drawable's invalidations to this one. Kept in a field because a
    // drawable may hold its callback only weakly.
    private final Drawable.Callback forward = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
            invalidateSelf();
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            scheduleSelf(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            unscheduleSelf(what);
        }
    };

    public a_2(Context context) {
        arrow = new DrawerArrowDrawable(context);
        arrow.setCallback(forward);
    }

    /** Sets the progress: 0 draws the three bars, 1 the arrow. */
    public void a(float progress) {
        arrow.setProgress(progress);
    }

    /** Implemented by the app's subclasses; nothing here calls it. */
    public abstract boolean a();

    @Override
    public void draw(Canvas canvas) {
        arrow.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        arrow.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        arrow.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return arrow.getOpacity();
    }

    @Override
    public int getIntrinsicWidth() {
        return arrow.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return arrow.getIntrinsicHeight();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        arrow.setBounds(bounds);
    }
}
