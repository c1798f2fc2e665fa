/*
 * First-run welcome screen with two view-click handlers. Both log a tracking event, record that
 * the welcome was seen and close this screen. startUse then opens ProfileActivity with isStart
 * set, and skipSettings goes to MainActivity.
 */
package com.ixrania.alcotester2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.ixrania.alcotester2.other.TrackingEvents;
import com.ixrania.alkotester.R;

public class WelcomeActivity extends android.support.v7.app.AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
    }

    public void startUse(View view) {
        TrackingEvents events = new TrackingEvents();
        events.goToFirstPref();
        saveWelcomeState();
        Intent intent = new Intent(this, ProfileActivity.class);
        intent.putExtra("isStart", true);
        startActivity(intent);
    }

    public void skipSettings(View view) {
        TrackingEvents events = new TrackingEvents();
        events.skipSettings();
        saveWelcomeState();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Stores welcome_start as 1 and the current time in UserPref, then finishes the activity, so
     * both callers finish it. finish only marks the activity to close, so their startActivity
     * calls still run afterwards.
     */
    private void saveWelcomeState() {
        SharedPreferences generalPrefs = getSharedPreferences("UserPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor generalPrefsEditor = generalPrefs.edit();
        generalPrefsEditor.putInt("welcome_start", 1);
        generalPrefsEditor.putLong("welcome_start_time", System.currentTimeMillis());
        generalPrefsEditor.apply();
        finish();
    }
}
