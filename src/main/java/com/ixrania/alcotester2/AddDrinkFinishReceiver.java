/*
 * Closes the owning AddDrinkActivity when a "finish_pattern_activity" broadcast arrives, then
 * removes its finish receiver through ReceiverManager.
 */
package com.ixrania.alcotester2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixrania.alcotester2.other.ReceiverManager;

class AddDrinkFinishReceiver extends BroadcastReceiver {
    final AddDrinkActivity activity;

    AddDrinkFinishReceiver(AddDrinkActivity addDrinkActivity) {
        activity = addDrinkActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("finish_pattern_activity")) {
            activity.finish();
            // DrinkListItemClickListener registers this receiver again before the next launch if
            // it is not registered.
            ReceiverManager.getInstance(activity.getApplicationContext()).unregister(activity.finishReceiver);
        }
    }
}
