/*
 * Robolectric tests of how MainActivity starts. With no welcome flag stored, it finishes and
 * starts WelcomeActivity. Once TestSupport.welcomed has stored the flag, an empty drink log shows
 * the good zone, hides the second zone and sets the zero-alcohol label.
 */
package com.ixrania.alcotester2;

import android.content.Intent;
import android.view.View;

import com.ixrania.alkotester.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.ixrania.alcotester2.TestSupport.idle;
import static com.ixrania.alcotester2.TestSupport.welcomed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstLaunchOpensTheWelcomeScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Robolectric gives each test fresh preferences, so no welcome flag exists here and
        // MainActivity finishes at once in favour of the welcome screen.
        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void welcomedLaunchWithNoDrinksShowsTheGoodZone() {
        welcomed();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The zones are set about 100 ms after start, so 200 ms of main-looper time lets that
        // update run before the views are read.
        idle(200);

        assertEquals(View.VISIBLE, main.findViewById(R.id.good_zone).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.second_zone).getVisibility());
        assertEquals(main.getString(R.string.main_alc_label_0), main.alcLabelView.getText().toString());
    }
}
