/*
 * Reflects the satiety seek bar of AddDrinkPrefActivity in two places at once and keeps the chosen
 * value on the activity.
 */
package com.ixrania.alcotester2;

import android.widget.SeekBar;
import android.widget.TextView;

class AddDrinkPrefConcSeekListener implements SeekBar.OnSeekBarChangeListener {
    final TextView valueText;
    final AddDrinkPrefActivity activity;

    AddDrinkPrefConcSeekListener(AddDrinkPrefActivity addDrinkPrefActivity, TextView textView) {
        this.activity = addDrinkPrefActivity;
        this.valueText = textView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 40 becomes "40 %" in the dialog text and on satietyButton, and activity.satiety
        // holds the raw 40 for later use.
        this.valueText.setText(new StringBuilder().append(String.valueOf(progress)).append(" %").toString());
        this.activity.satiety = progress;
        this.activity.satietyButton.setText(new StringBuilder().append(String.valueOf(progress)).append(" %").toString());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
