/*
 * Robolectric tests of DrinkFormatter's unit conversions and text. Each case writes a unit index
 * into "ProfilePref" and builds a fresh formatter, which reads that preference. The expected
 * strings fix the rounding and separators: percent, per mille, basis points and mg use a point,
 * while oz and standard drinks use a comma with two decimals.
 */
package com.ixrania.alcotester2;

import com.ixrania.alcotester2.other.DrinkFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.ixrania.alcotester2.TestSupport.app;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DrinkFormatterTest {

    private static void unit(String key, int index) {
        // commit writes synchronously, so the next formatter reads the new unit at once.
        app().getSharedPreferences("ProfilePref", 0).edit().putInt(key, index).commit();
    }

    @Test
    public void concentrationAndBreathUnits() {
        // 1.23456 ‰: /10 = 0.123456 % -> "0.123%"; "1.23‰"; *10 = 12.3456 bp -> "12.3 bp";
        // *1000*0.79 = 975.3 mg/L -> "975"; /10 = 97.53 mg/100 ml -> "97"
        String[] expected = {"0.123%", "1.23\u2030", "12.3 bp", "975 mg/L", "97 mg/100 ml"};
        for (int i = 0; i < expected.length; i++) {
            unit("concentration_list", i);
            // The span and the HTML path must give the same text for every unit.
            assertEquals(expected[i], new DrinkFormatter(app(), 1.23456f, 48).concentrationSpan(600).toString());
            assertEquals(expected[i], new DrinkFormatter(app(), 1.23456f).concentrationHtml().toString());
        }
        // breath 1.23456*475/1000 = 0.5864 mg/L, /10000 = 0.05864 mg/100 ml
        unit("proportion_list", 0);
        assertEquals("0.58 mg/L", new DrinkFormatter(app(), 1.23456f).proportionHtml().toString());
        // near sober: 0.001*475/1000 = 0.000475 mg/L, which Float.toString writes as "4.75E-4"
        assertEquals("0.00 mg/L", new DrinkFormatter(app(), 0.001f).proportionHtml().toString());
        // Index 1 of proportion_list is mg/100 ml; the worked value is in the comment above.
        unit("proportion_list", 1);
        assertEquals("0.058 mg/100 ml", new DrinkFormatter(app(), 1.23456f).proportionHtml().toString());
    }

    @Test
    public void volumeUnitsAndTheCountBackToMl() {
        // 330 ml; 330/10 = 33 cl; 330/29.573 = 11.158 US oz; 330/28.413 = 11.614 imperial oz
        String[] text = {"330 ml", "33 cl", "11,15 oz", "11,61 oz"};
        // 12 of the unit back to ml: 12; 12*10 = 120; floor(12*29.573 = 354.876)+1 = 355; floor(12*28.413 = 340.956)+1 = 341
        String[] ml = {"12", "120", "355", "341"};
        // The loop index is the volume_drinks_list index: ml, cl, US oz, imperial oz.
        for (int i = 0; i < text.length; i++) {
            unit("volume_drinks_list", i);
            assertEquals(text[i], new DrinkFormatter(app(), 330).volumeText(true));
            // volumeCountText converts 12 of the chosen unit back to whole ml.
            assertEquals(ml[i], new DrinkFormatter(app(), 12f).volumeCountText());
        }
        assertEquals("5,03 oz", new DrinkFormatter(app(), 143).volumeText(true)); // 143/28.413 = 5.033: hundredths keep their zero
    }

    @Test
    public void ethanolUnits() {
        // 21 g; 21/0.79 = 26.58 ml; standard drinks 21/14 = 1.50, 21/8 = 2.625, 21/10 = 2.10, 21/13.6 = 1.544
        String[] expected = {"21.0 g", "26.5 ml", "1,50 SD", "2,63 SD", "2,10 SD", "1,54 SD"};
        // ethanol_list order: grams, ml, then standard drinks of 14, 8, 10 and 13.6 g.
        for (int i = 0; i < expected.length; i++) {
            unit("ethanol_list", i);
            assertEquals(expected[i], new DrinkFormatter(app(), 21f).ethanolText());
        }
        // Index 2 is the 14 g standard drink.
        unit("ethanol_list", 2);
        assertEquals("1,07 SD", new DrinkFormatter(app(), 15f).ethanolText()); // 15/14 = 1.071
        assertEquals("1,00 SD", new DrinkFormatter(app(), 13.95f).ethanolText()); // 0.996 rounds up to a whole drink
    }
}
