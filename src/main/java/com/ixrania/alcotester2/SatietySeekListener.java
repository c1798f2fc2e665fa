/*
 * Reflects the satiety seek bar of ChangeMagItemActivity in the dialog text and on seekBarButton,
 * and keeps the value on the activity.
 */
package com.ixrania.alcotester2;

import android.widget.SeekBar;
import android.widget.TextView;

class SatietySeekListener implements SeekBar.OnSeekBarChangeListener {
    final ChangeMagItemActivity activity;

    final TextView valueText;

    SatietySeekListener(ChangeMagItemActivity changeMagItemActivity, TextView textView) {
        activity = changeMagItemActivity;
        valueText = textView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 25 shows as "25 %" in both places, while activity.satiety keeps the plain 25.
        valueText.setText(new StringBuilder().append(String.valueOf(progress)).append(" %").toString());
        this.activity.satiety = progress;
        this.activity.seekBarButton.setText(new StringBuilder().append(String.valueOf(progress)).append(" %").toString());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
