// Stand-in for the event-analytics entry class (release name com.a.a.a.a_2), which no registry
// serves. Events are only written to the Android log; nothing is sent anywhere.
package com.a.a.a;

import android.util.Log;

public class a_2 {
    private static final String TAG = "AnalyticsStub";
    private static final a_2 INSTANCE = new a_2();

    private a_2() {
    }

    /** Returns the single instance. */
    public static a_2 c() {
        return INSTANCE;
    }

    /** "Sends" an event: logs it. */
    public void a(n event) {
        Log.d(TAG, String.valueOf(event));
    }
}
