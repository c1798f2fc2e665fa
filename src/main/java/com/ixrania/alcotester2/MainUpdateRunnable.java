/*
 * Rebuilds the main screen from stored drink history. It reloads records, takes estimates from
 * SoberTimeCalculator, and fills the views, label and alarm for either the affected or the sober
 * state. It then refills the left list, stamps the update time, refreshes the notification and
 * closes the pane. It writes history, totalConcentration and the timeOut values back into
 * MainActivity, whose database, prefs and views must already be set.
 */
package com.ixrania.alcotester2;

import android.text.Html;
import android.text.format.Time;
import android.view.View;
import android.widget.TextView;

import com.ixrania.alcotester2.adapter.MagazineAdapter;
import com.ixrania.alcotester2.other.AlarmScheduler;
import com.ixrania.alcotester2.other.DrinkFormatter;
import com.ixrania.alcotester2.other.NotificationScheduler;
import com.ixrania.alcotester2.other.SoberTimeCalculator;
import com.ixrania.alkotester.R;

class MainUpdateRunnable implements Runnable {

    final MainActivity mainActivity;
    MainUpdateRunnable(final MainActivity mainActivity){
        this.mainActivity = mainActivity;
    }

    @Override
    public void run() {
        // The database is opened here but closed at the end only when the activity lacks window
        // focus.
        mainActivity.database.open();
        mainActivity.history = mainActivity.database.listMagazines();
        SoberTimeCalculator calculator = new SoberTimeCalculator();
        // estimates holds the concentration at index 0, three hour values at indexes 1 to 3, and
        // the sober time in epoch milliseconds at index 4. Each is read through toString.
        Object[] estimates = calculator.getEstimates(mainActivity.profilePrefs, mainActivity.database);
        mainActivity.totalConcentration = Float.parseFloat(estimates[0].toString());
        final long soberTime = Long.parseLong(estimates[4].toString());
        mainActivity.timeOutLow = Float.parseFloat(estimates[1].toString());
        mainActivity.timeOutMid = Float.parseFloat(estimates[2].toString());
        mainActivity.timeOutHigh = Float.parseFloat(estimates[3].toString());

        // Above 0.01 the detail zone is shown and an alarm is set for soberTime. At or below it,
        // the sober zone shows a zero reading and any alarm is cancelled.
        if (mainActivity.totalConcentration > 0.01) {
            mainActivity.secondZone.setVisibility(View.VISIBLE);
            mainActivity.goodZone.setVisibility(View.GONE);
            mainActivity.concentrationView.setText(new DrinkFormatter(mainActivity.getApplicationContext(), mainActivity.totalConcentration, mainActivity.getResources().getInteger(R.integer.conc_text_size)).concentrationSpan(mainActivity.concentrationView.getWidth()), TextView.BufferType.SPANNABLE);

            // Shows timeOutLow to timeOutHigh as whole hours with minutes in small superscript.
            // For example, 2.5 gives 2 with 30, since 0.5 × 60 = 30.
            mainActivity.timeOutView.setText(Html.fromHtml(String.valueOf((int) Math.floor(mainActivity.timeOutLow)) + "<sup><small>" + mainActivity.padTwoDigits((int) Math.floor((mainActivity.timeOutLow % 1) * 60)) + "</small></sup>" + " - " + String.valueOf((int) Math.floor(mainActivity.timeOutHigh)) + "<sup><small>" + mainActivity.padTwoDigits((int) Math.floor((mainActivity.timeOutHigh % 1) * 60)) + "</small></sup>" + mainActivity.getResources().getString(R.string.main_time_out_hour)));
            Time fullTime = new Time();
            // The shown time is soberTime moved 2,200,000 ms (about 36.7 minutes) earlier.
            // Time.month runs 0 to 11 and indexes the month name array.
            fullTime.set(soberTime - 2200000L);
            mainActivity.timeOutFullView.setText(String.valueOf(fullTime.monthDay) + " " + mainActivity.getResources().getStringArray(R.array.month)[fullTime.month] + " " + mainActivity.padTwoDigits(fullTime.hour) + ":" + mainActivity.padTwoDigits(fullTime.minute));
            mainActivity.airConcentrationView.setText(new DrinkFormatter(mainActivity.getApplicationContext(), mainActivity.totalConcentration).proportionHtml());
            // The high label is used only above permitted_concentration, which defaults to 0.3. A
            // value equal to it gets the mid label.
            if (mainActivity.totalConcentration > mainActivity.profilePrefs.getFloat("permitted_concentration", 0.3f)) {
                mainActivity.updateAlcLabel(mainActivity.levelHigh);
            } else {
                mainActivity.updateAlcLabel(mainActivity.levelMid);
            }
            AlarmScheduler alarm = new AlarmScheduler(mainActivity.getApplicationContext());
            alarm.scheduleAlarm(soberTime);
        } else {
            mainActivity.concentrationView.setText(new DrinkFormatter(mainActivity.getApplicationContext(), mainActivity.getResources().getInteger(R.integer.conc_text_size), 0).concentrationWithUnit(mainActivity.concentrationView.getWidth()), TextView.BufferType.SPANNABLE);
            mainActivity.updateAlcLabel(mainActivity.levelLow);
            mainActivity.secondZone.setVisibility(View.GONE);
            mainActivity.goodZone.setVisibility(View.VISIBLE);
            AlarmScheduler alarm = new AlarmScheduler(mainActivity.getApplicationContext());
            alarm.cancelAlarm();
        }
        // Each column list is requested with the count of records just loaded.
        mainActivity.leftPaneList.setAdapter(new MagazineAdapter(
                mainActivity.getApplicationContext(),
                mainActivity.database.getNames(mainActivity.history.size()),
                mainActivity.database.getVolumes(mainActivity.history.size()),
                mainActivity.database.getDegreesList(mainActivity.history.size()),
                mainActivity.database.getDateOffs(mainActivity.history.size())
        ));
        mainActivity.leftPaneList.invalidateViews();
        Time now = new Time();
        now.setToNow();
        mainActivity.updateView.setText(
                mainActivity.getResources().getString(R.string.main_upgrade_on) + " "
                        + mainActivity.padTwoDigits(now.hour) + ":"
                        + mainActivity.padTwoDigits(now.minute) + ":"
                        + mainActivity.padTwoDigits(now.second)
        );
        mainActivity.pullToRefresh.a();
        mainActivity.resumed = false;
        if (!mainActivity.hasWindowFocus()) {
            mainActivity.database.close();
        }
        NotificationScheduler notificationScheduler = new NotificationScheduler(mainActivity.getApplicationContext());
        notificationScheduler.updateNotification();
        mainActivity.slidingPane.closePane();
    }
}
