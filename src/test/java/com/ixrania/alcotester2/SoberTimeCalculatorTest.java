/*
 * Checks SoberTimeCalculator.getEstimates directly on logs built with the default profile: the
 * present concentration and three sober hours, from the fastest elimination speed to the slowest.
 * One test shows which drinks count (within the last 50 hours, none in the future) and how satiety
 * scales the dose. The other shows that a drink after the sober time starts a fresh sum and that
 * the hours are clamped at 0.
 */
package com.ixrania.alcotester2;

import android.os.SystemClock;

import com.ixrania.alcotester2.magazine.MagazineDao;
import com.ixrania.alcotester2.other.SoberTimeCalculator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.ixrania.alcotester2.TestSupport.addDrink;
import static com.ixrania.alcotester2.TestSupport.app;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** The profile is the default one: 60 kg, 170 cm, sex 1, so wh = 0.31608 - 0.004821*60 + 0.004632*170 = 0.81426. */
@RunWith(RobolectricTestRunner.class)
public class SoberTimeCalculatorTest {

    /** Concentration and the three sober hours (smallest, mid, largest) for the log as it is now. */
    private static float[] estimate() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the framework clock starts near 0
        // A fresh DAO on the application, reading the log the test just wrote.
        Object[] e = new SoberTimeCalculator().getEstimates(app().getSharedPreferences("ProfilePref", 0), new MagazineDao(app()));
        float[] values = new float[4];
        // The first four results are parsed from their strings: the concentration, then the three
        // hours.
        for (int i = 0; i < 4; i++) values[i] = Float.parseFloat(e[i].toString());
        return values;
    }

    /** Whole-hour offsets are summed with epoch ms as floats, which rounds those hours by up to 131 s (0.036 h). */
    private static void assertEstimate(float concentration, float... hours) {
        float[] e = estimate();
        // A tolerance of 0.001 on the concentration and 0.04 h on the hours, enough to cover that
        // rounding.
        assertEquals(concentration, e[0], 0.001f);
        assertArrayEquals(hours, Arrays.copyOfRange(e, 1, 4), 0.04f);
    }

    @Test
    public void onlyDrinksOfTheLast50HoursCountAndSatiety60ChangesTheOffsets() {
        // 51 h ago is outside the 50-hour window and the future drink lies after now, so neither
        // counts.
        addDrink("Old", 5000, "40", 51, 0);
        addDrink("Vodka", 100, "40", 1, 60);
        addDrink("Future", 5000, "40", -1, 0);
        // vodka: 40*100*0.79/100/60/0.81426*(0.9 - 60*0.002) = 0.50451; now 0.50451 - 1 h*0.1 = 0.40451;
        // hours from it less 1 h gone and 0.6: 0.50451/0.2+2-1.6 = 2.9225, 0.50451/0.15+1.5-1.6 = 3.2634,
        // 0.50451/0.1+1-1.6 = 4.4451
        assertEstimate(0.40451f, 2.9225f, 3.2634f, 4.4451f);
    }

    @Test
    public void aDrinkAfterTheSoberTimeStartsAfreshAndHoursAreNeverNegative() {
        addDrink("Vodka", 100, "40", 6, 0);
        addDrink("Vodka", 100, "40", 1, 0);
        // each 40*100*0.79/100/60/0.81426*0.898 = 0.58083, sober 0.58083/0.15+0.75 = 4.62 h after the first,
        // 1.38 h before the second, so the second counts alone: now 0.58083 - 0.1 = 0.48083;
        // 0.58083/0.2+1-1.6 = 2.3042, 0.58083/0.15+0.75-1.6 = 3.0222, 0.58083/0.1+0.5-1.6 = 4.7083
        assertEstimate(0.48083f, 2.3042f, 3.0222f, 4.7083f);

        MagazineDao dao = new MagazineDao(app());
        dao.open();
        // Empties the log so that the next estimate sees only the small beer.
        dao.deleteAll();
        addDrink("Beer", 10, "1", 0.7, 0);
        // 1*10*0.79/100/60/0.81426*0.898 = 0.00015, sober 0.00015/0.2+1 = 1.0007 h after it, still ahead;
        // less 0.7 h gone and 0.6 every hour is below 0: 0.0007-0.3 (largest), so all show 0
        assertArrayEquals(new float[]{0, 0, 0}, Arrays.copyOfRange(estimate(), 1, 4), 0);
    }
}
