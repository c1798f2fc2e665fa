/*
 * Subclass of com.b.a.a_2 that passes only the context to its superclass, keeps the
 * ConcInfoActivity it was created for, and overrides a().
 */
package com.ixrania.alcotester2;

import android.content.Context;

class ConcInfoToolbarDrawable extends com.b.a.a_2 {
    final ConcInfoActivity activity;

    ConcInfoToolbarDrawable(ConcInfoActivity concInfoActivity, Context context) {
        super(context);

        activity = concInfoActivity;
    }

    /**
     * Always returns false, whatever the state of ConcInfoActivity.
     */
    @Override
    public boolean a() {
        return false;
    }
}
