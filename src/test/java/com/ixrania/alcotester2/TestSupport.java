/*
 * Static helpers for the Robolectric tests: the application context, the UserPref welcome flag
 * that lets MainActivity stay open, drink-log writes and reads through MagazineDao, and running
 * the paused main looper. Each DAO helper opens its own MagazineDao, makes one call and closes it,
 * so nothing stays open between calls.
 */
package com.ixrania.alcotester2;

import android.content.Context;
import android.os.Looper;

import com.ixrania.alcotester2.magazine.Magazine;
import com.ixrania.alcotester2.magazine.MagazineDao;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Shared set-up for the tests: the welcome flag, the drink log and the main looper. */
final class TestSupport {
    /**
     * Milliseconds per hour. For example, addDrink with hoursAgo 24 * 40 moves the drink 960 h
     * back, which is 3,456,000,000 ms.
     */
    static final long HOUR = 3600000L;

    private TestSupport() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Marks the welcome screen as seen, so MainActivity stays open. */
    static void welcomed() {
        // commit() writes at once, so the flag is stored before the next activity is built.
        app().getSharedPreferences("UserPref", Context.MODE_PRIVATE).edit()
                .putInt("welcome_start", 1).putLong("welcome_start_time", System.currentTimeMillis()).commit();
    }

    /** Logs a drink of ml millilitres at degrees, hoursAgo before now, as AddDrinkPrefActivity stores it. */
    static Magazine addDrink(String name, int ml, String degrees, double hoursAgo, int satiety) {
        MagazineDao dao = new MagazineDao(app());
        dao.open();
        Magazine drink = dao.insert(name, String.valueOf(ml), degrees, 10000L,
                System.currentTimeMillis() - (long) (hoursAgo * HOUR), 10000L, satiety, "", "");
        dao.close();
        return drink;
    }

    static List<Magazine> drinks() {
        MagazineDao dao = new MagazineDao(app());
        dao.open();
        List<Magazine> list = dao.listMagazines();
        dao.close();
        return list;
    }

    /** Runs what the main looper has queued for the next ms milliseconds (MainActivity updates after 100 ms). */
    static void idle(long ms) {
        // Advances the looper's clock by ms and runs whatever falls due; idle(0) runs only tasks
        // that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
