/*
 * Activity with no logic of its own: onCreate inflates fragment_info as its whole screen, so
 * everything shown comes from that layout.
 */
package com.ixrania.alcotester2;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ixrania.alkotester.R;

/**
 * Shows the information page on its own, for a concentration of 0.01 or below.
 */
public class InfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_info);
    }
}
