// Stand-in for the crash-report SDK's entry class (release name a.a.a.a.f), which no registry
// serves. It only records that it was started; no crash data is collected or sent.
package a.a.a.a;

import android.content.Context;
import android.util.Log;

public final class f {
    private static final String TAG = "CrashReportStub";

    private f() {
    }

    /** Starts the (stand-in) SDK with the given kits: logs the call and does nothing else. */
    public static void a(Context context, com.a.a.a_2... kits) {
        int count = kits == null ? 0 : kits.length;
        Log.i(TAG, "crash reporting stand-in started with " + count + " kit(s); nothing is reported");
    }
}
