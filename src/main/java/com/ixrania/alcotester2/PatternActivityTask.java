/*
 * Subclass of com.b.a.a_2 tied to PatternActivity. Its a() override returns false, and
 * patternActivity is only stored.
 */
package com.ixrania.alcotester2;

import android.content.Context;

class PatternActivityTask extends com.b.a.a_2 {
    final PatternActivity patternActivity;
    PatternActivityTask(final PatternActivity patternActivity, Context context){
        super(context);
        this.patternActivity = patternActivity;
    }

    @Override
    public boolean a() {
        return false;
    }
}
