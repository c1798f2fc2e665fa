/*
 * Checks the main screen's estimate for a fixed profile and two logged drinks: the blood and
 * breath figures, the hours to sobriety, the coloured label, and the sober alarm with its shown
 * time. It also checks that the refresh menu item and a pull-down gesture both recompute; the
 * update line is rewritten with a time of day. Each test builds MainActivity only after the log
 * and profile are in place and then idles 200 ms.
 */
package com.ixrania.alcotester2;

import android.app.AlarmManager;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ixrania.alcotester2.magazine.Magazine;
import com.ixrania.alcotester2.magazine.MagazineDao;
import com.ixrania.alkotester.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

import static com.ixrania.alcotester2.TestSupport.addDrink;
import static com.ixrania.alcotester2.TestSupport.app;
import static com.ixrania.alcotester2.TestSupport.idle;
import static com.ixrania.alcotester2.TestSupport.welcomed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainEstimateTest {
    /**
     * The screen under test, read by assertLabel and assertUpdatedAnew.
     */
    private MainActivity main;

    /** Opens the main screen on 500 ml at 5 % an hour ago and 100 ml at 40 % half an hour ago (satiety 0), 80 kg, 180 cm, sex 1. */
    private Magazine openWithTwoDrinks() {
        welcomed();
        app().getSharedPreferences("ProfilePref", 0).edit().putBoolean("first", false)
                .putInt("weight", 80).putInt("height", 180).putInt("sex", 1).commit();
        addDrink("Beer", 500, "5", 1, 0);
        Magazine vodka = addDrink("Vodka", 100, "40", 0.5, 0);
        // Under Robolectric the framework clock (Time.setToNow) starts near 0: set it to the real time the log uses.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // Built after the log and profile are stored, so the first estimate already includes both
        // drinks.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(200);
        return vodka;
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Checks both the label text and its background tint, the colour multiplied over the drawable.
     */
    private void assertLabel(int text, int color) {
        assertEquals(main.getString(text), text(main.alcLabelView));
        assertEquals(new PorterDuffColorFilter(main.getResources().getColor(color), PorterDuff.Mode.MULTIPLY),
                main.alcLabelView.getBackground().getColorFilter());
    }

    private void assertUpdatedAnew() {
        // The update line must be the update-on string followed by an HH:MM:SS time; the tests set
        // it to "-" first, so a match proves it was rewritten.
        assertTrue(text(main.updateView).matches(main.getString(R.string.main_upgrade_on) + " \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void drinksShowTheEstimateAndSetTheSoberAlarm() {
        Magazine vodka = openWithTwoDrinks();
        // wh = 0.31608 - 0.004821*80 + 0.004632*180 = 0.76416, stomach factor 0.898:
        // beer 5*500*0.79/100/80/0.76416*0.898 = 0.29011, vodka 40*100*0.79/100/80/0.76416*0.898 = 0.46418;
        // the vodka comes before the beer's sober time: 0.29011 + 0.46418 - 0.5 h*0.1 = 0.70430;
        // now 0.70430 - 0.5 h*0.1 = 0.65430 -> "0.65‰"; breath 0.65430*475/1000 = 0.311 -> "0.31 mg/L"
        assertEquals(View.VISIBLE, main.secondZone.getVisibility());
        assertEquals(View.GONE, main.goodZone.getVisibility());
        assertEquals("0.65\u2030", text(main.concentrationView));
        assertEquals("0.31 mg/L", text(main.airConcentrationView));
        // hours after the vodka less the 0.5 h gone and 0.6: 0.70430/0.2+1-1.1 = 3.4215 (3 h 25 min, give or take
        // the 131 s a float sum with epoch ms there may round), 0.70430/0.1+0.5-1.1 = 6.4430 (6 h 26 min)
        assertTrue(text(main.timeOutView).matches("32\\d - 626 h"));
        assertLabel(R.string.main_alc_label_2, R.color.label_red); // 0.654 > permitted 0.3
        // the alarm at the vodka + (0.70430/0.1+0.5) h = 7.54297 h = 27154699 ms; the clock shows it less 2200000 ms
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertEquals(vodka.getDateOff() + 27154699L, alarm.triggerAtTime, 2000);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime - 2200000L);
        // The day, short month name and time of the alarm less that offset, in the default zone.
        assertEquals(String.format("%d %s %02d:%02d", at.get(Calendar.DAY_OF_MONTH),
                main.getResources().getStringArray(R.array.month)[at.get(Calendar.MONTH)],
                at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)), text(main.timeOutFullView));
    }

    @Test
    public void refreshMenuRecomputesTheLabelAndTheAlarm() {
        openWithTwoDrinks();
        // With the limit raised to 1, the same 0.654 now falls within it.
        app().getSharedPreferences("ProfilePref", 0).edit().putFloat("permitted_concentration", 1f).commit();
        main.updateView.setText("-");
        shadowOf(main).clickMenuItem(R.id.action_refresh);
        idle(200);
        assertLabel(R.string.main_alc_label_1, R.color.label_orange); // 0.654 <= permitted 1
        assertUpdatedAnew();

        MagazineDao dao = new MagazineDao(app());
        dao.open();
        // With the log emptied, the refresh must leave no alarm scheduled.
        dao.deleteAll();
        shadowOf(main).clickMenuItem(R.id.action_refresh);
        idle(200);
        assertNull(alarms().getNextScheduledAlarm());
    }

    @Test
    public void pullingTheLayoutDownRefreshesTheScreen() {
        welcomed();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(200);
        View decor = main.getWindow().getDecorView();
        // The decor view is measured and laid out at 480×800 by hand so the pull layout has bounds
        // for the touches to land on.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        View layout = main.findViewById(R.id.ptr_layout);
        main.updateView.setText("-");
        long t = SystemClock.uptimeMillis();
        // A drag at x 200 from y 10 to 600: down, four moves, then up, 20 ms apart.
        int[] ys = {10, 40, 150, 400, 600, 600};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, 200, ys[i], 0));
        }
        idle(200);
        assertUpdatedAnew();
    }
}
