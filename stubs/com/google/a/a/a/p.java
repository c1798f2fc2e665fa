// Stand-in for the screen-tracking class (release name com.google.a.a.a.p), which no registry
// serves. Start/stop calls are only logged; nothing is tracked or sent.
package com.google.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class p {
    private static final String TAG = "ScreenTrackerStub";
    private static p instance;

    private p() {
    }

    /** Returns the single instance (the context is not kept). */
    public static synchronized p a(Context context) {
        if (instance == null) {
            instance = new p();
        }
        return instance;
    }

    /** Activity started. */
    public void a(Activity activity) {
        Log.d(TAG, "start " + activity.getClass().getSimpleName());
    }

    /** Activity stopped. */
    public void b(Activity activity) {
        Log.d(TAG, "stop " + activity.getClass().getSimpleName());
    }
}
