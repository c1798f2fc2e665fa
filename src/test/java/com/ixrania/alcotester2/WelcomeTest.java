/*
 * Robolectric tests of WelcomeActivity's two buttons. clickOnWelcome builds a welcome screen,
 * clicks a button and checks that the screen finishes after storing welcome_start = 1 with a start
 * time no earlier than the click; it then returns the intent that was started. The tests follow
 * that intent into MainActivity (skip) or ProfileActivity (start). Skipping makes MainActivity
 * write the ProfilePref defaults, and the profile screen reached from the welcome screen leads on
 * to MainActivity by either its start button or back.
 */
package com.ixrania.alcotester2;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.ixrania.alkotester.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.ixrania.alcotester2.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    /** Clicks the view on the welcome screen and returns what it opened, after checking the stored welcome state. */
    private static Intent clickOnWelcome(int id) {
        // Taken before the activity exists, so a start time stored during the click must be at
        // least this.
        long before = System.currentTimeMillis();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(id).performClick();
        assertTrue(welcome.isFinishing());
        // Mode 0 is MODE_PRIVATE, the same file that TestSupport.welcomed writes.
        SharedPreferences user = app().getSharedPreferences("UserPref", 0);
        assertEquals(1, user.getInt("welcome_start", 0));
        assertTrue(user.getLong("welcome_start_time", 0) >= before);
        return shadowOf(welcome).getNextStartedActivity();
    }

    private static void assertOpensMain(Activity from) {
        assertTrue(from.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void skipOpensMainWhichWritesTheProfileDefaults() {
        Intent next = clickOnWelcome(R.id.buttonSkipSettings);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Built from the welcome intent: with the flag now stored it stays open, and its start
        // writes the ProfilePref defaults read below.
        assertFalse(Robolectric.buildActivity(MainActivity.class, next).setup().get().isFinishing());
        SharedPreferences profile = app().getSharedPreferences("ProfilePref", 0);
        assertEquals(170, profile.getInt("height", 0));
        assertEquals(60, profile.getInt("weight", 0));
        assertEquals(1, profile.getInt("sex", 0));
        // A delta of 0 means the floats must match exactly.
        assertEquals(0.1f, profile.getFloat("speedOutMin", 0), 0);
        assertEquals(0.15f, profile.getFloat("speedOutMid", 0), 0);
        assertEquals(0.2f, profile.getFloat("speedOutMax", 0), 0);
        assertEquals(0.3f, profile.getFloat("permitted_concentration", 0), 0);
        assertFalse(profile.getBoolean("first", true));
    }

    @Test
    public void startOpensTheFirstProfileWhoseStartAndBackOpenMain() {
        Intent next = clickOnWelcome(R.id.buttonStartUse);
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());

        // Built from the intent the welcome screen sent, so it opens in the state that intent asks
        // for, where the start button is shown.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, next).setup().get();
        View start = profile.findViewById(R.id.buttonStart);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertOpensMain(profile);

        // A new instance is built from the same intent, since the first has finished; back must
        // also lead to MainActivity.
        profile = Robolectric.buildActivity(ProfileActivity.class, next).setup().get();
        profile.onBackPressed();
        assertOpensMain(profile);
    }
}
