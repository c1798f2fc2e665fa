/*
 * Sets a static instance field at the start of onCreate and makes a one-time startup call with a
 * new com.a.a.a_2 object.
 */
package com.ixrania.alcotester2;

import android.app.Application;

public class AlcotesterApplication extends Application {

    private static AlcotesterApplication instance;

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();

        // Initialize the bundled third-party SDK
        a.a.a.a.f.a(this, new com.a.a.a_2());
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

}
