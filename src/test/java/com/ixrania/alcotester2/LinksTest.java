/*
 * Robolectric tests for the links on the profile, main and buy screens, and for the timing of the
 * buy banner on MainActivity. With default settings, each link click is checked by the Intent it
 * starts. With activity checking on, the same clicks must show their not-found toasts instead. The
 * banner tests move timestamps in the "UserPref" preferences and re-run the resume path, so the
 * banner state is recomputed without rebuilding the activity.
 */
package com.ixrania.alcotester2;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixrania.alkotester.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.ixrania.alcotester2.ProfileSettingsTest.clickRow;
import static com.ixrania.alcotester2.TestSupport.app;
import static com.ixrania.alcotester2.TestSupport.idle;
import static com.ixrania.alcotester2.TestSupport.welcomed;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LinksTest {
    /**
     * Milliseconds in one day.
     */
    private static final long DAY = 86400000L;

    @Test
    public void linksStartTheirIntents() {
        ProfileActivity p = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        clickRow(p, R.string.settings_send_email);
        Intent chooser = shadowOf(p).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail Intent travels inside the chooser's EXTRA_INTENT, so it is unwrapped before its
        // action and recipients are checked.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"developer@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        clickRow(p, R.string.settings_other_apps);
        assertView("market://search?q=pub:Example+Publisher", shadowOf(p).getNextStartedActivity());
        clickRow(p, R.string.settings_community);
        assertView(p.communityUrl, shadowOf(p).getNextStartedActivity());

        welcomed();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_rate);
        assertView("market://details?id=" + main.getPackageName(), shadowOf(main).getNextStartedActivity());
        // A successful rate click also hides the rate item.
        assertFalse(main.optionsMenu.findItem(R.id.action_rate).isVisible());
    }

    @Test
    public void withoutMailAppOrStoreTheToastsShowAndRateStaysHidden() {
        // With activity checking on, starting an Intent that no activity resolves fails. Each
        // click below therefore takes its not-found path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ProfileActivity p = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        clickRow(p, R.string.settings_send_email);
        assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
        clickRow(p, R.string.settings_other_apps);
        assertEquals(p.getString(R.string.main_not_found_in_google_play), ShadowToast.getTextOfLatestToast());
        // Clearing toasts stops the buy check from passing on the earlier toast, which has the
        // same text.
        ShadowToast.reset();
        shadowOf(Robolectric.buildActivity(BuyActivity.class).setup().get()).clickMenuItem(R.id.action_buy);
        assertEquals(p.getString(R.string.main_not_found_in_google_play), ShadowToast.getTextOfLatestToast());

        welcomed();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The rate item starts visible. After a failed rate click it is hidden, and it is still
        // hidden in a freshly built MainActivity (313-314).
        assertTrue(main.optionsMenu.findItem(R.id.action_rate).isVisible());
        shadowOf(main).clickMenuItem(R.id.action_rate);
        assertEquals(main.getString(R.string.main_not_found_in_google_play), ShadowToast.getTextOfLatestToast());
        assertFalse(main.optionsMenu.findItem(R.id.action_rate).isVisible());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(main.optionsMenu.findItem(R.id.action_rate).isVisible());
    }

    @Test
    public void buyBannerAfterTwoWeeksOpensTheStoreListing() {
        // Fifteen days is past the two-week limit, so the banner shows.
        MainActivity main = mainWelcomed(15 * DAY).get();
        View banner = main.findViewById(R.id.buy);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        Intent buy = shadowOf(main).getNextStartedActivity();
        assertEquals(BuyActivity.class.getName(), buy.getComponent().getClassName());

        BuyActivity b = Robolectric.buildActivity(BuyActivity.class, buy).setup().get();
        shadowOf(b).clickMenuItem(R.id.action_buy);
        assertView("market://details?id=com.example.alkotesterpro", shadowOf(b).getNextStartedActivity());
    }

    @Test
    public void buyBannerWaitsTwoWeeksAndSevenDaysAfterSkip() {
        // Thirteen days is inside the limit, so the banner stays gone.
        ActivityController<MainActivity> c = mainWelcomed(13 * DAY);
        View banner = c.get().findViewById(R.id.buy);
        assertEquals(View.GONE, banner.getVisibility());

        userPrefs().edit().putLong("welcome_start_time", System.currentTimeMillis() - 15 * DAY).commit();
        // pause then resume on the same controller makes the activity re-read the moved start
        // time.
        c.pause().resume();
        assertEquals(View.VISIBLE, banner.getVisibility());
        c.get().findViewById(R.id.buttonSkipBuy).performClick();
        assertEquals(View.GONE, banner.getVisibility());
        long skipped = userPrefs().getLong("buy_skip_time", 0);
        // Skipping records the current time, which is checked to within a minute.
        assertTrue(System.currentTimeMillis() - skipped < 60000);

        // Six days after a skip the banner is still hidden, and at seven days it shows again. The
        // wait therefore ends between those two marks.
        userPrefs().edit().putLong("buy_skip_time", skipped - 6 * DAY).commit();
        c.pause().resume();
        assertEquals(View.GONE, banner.getVisibility());
        userPrefs().edit().putLong("buy_skip_time", skipped - 7 * DAY).commit();
        c.pause().resume();
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    /**
     * Marks the user as welcomed and backdates welcome_start_time by the given amount. It then
     * builds MainActivity and calls idle(200) before returning the controller.
     */
    private static ActivityController<MainActivity> mainWelcomed(long ago) {
        welcomed();
        userPrefs().edit().putLong("welcome_start_time", System.currentTimeMillis() - ago).commit();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        idle(200);
        return c;
    }

    private static android.content.SharedPreferences userPrefs() {
        return app().getSharedPreferences("UserPref", Context.MODE_PRIVATE);
    }

    /**
     * Checks that the Intent is a view action and that its data string equals the expected URI.
     */
    private static void assertView(String uri, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }
}
