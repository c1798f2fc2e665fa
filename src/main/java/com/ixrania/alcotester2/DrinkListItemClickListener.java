/*
 * Opens AddDrinkPrefActivity for a tapped row of AddDrinkActivity's drink list. First it makes
 * sure the finish receiver is registered, so that activity can be closed by broadcast. It then
 * turns the row position into a data index that depends on the sort direction. It passes degrees,
 * name and volume for that index from drinkDatabase as extras.
 */
package com.ixrania.alcotester2;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixrania.alcotester2.other.ReceiverManager;
import com.ixrania.alkotester.R;

class DrinkListItemClickListener implements AdapterView.OnItemClickListener {
    final AddDrinkActivity activity;

    DrinkListItemClickListener(AddDrinkActivity addDrinkActivity) {
        activity = addDrinkActivity;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // Rows whose name text is empty do nothing, and no receiver is registered for them.
        if (((TextView) view.findViewById(R.id.textViewName)).getText().toString().length() > 0) {
            if (!ReceiverManager.getInstance(activity.getApplicationContext()).isRegistered(activity.finishReceiver)) {
                activity.registerFinishReceiver();
            }
            // Map the clicked row to a data index; in descending order the rows are reversed
            if (activity.sortAscending) {
                activity.selectedIndex = position;
            } else {
                // Descending shows the list reversed: with 5 entries, position 0 maps to index 4
                // and position 4 to index 0.
                activity.selectedIndex = (activity.drinkDatabase.listComments(activity.sortField).size() - position) - 1;
            }
            // The same size and sortField are passed to all three array getters so they line up
            // with selectedIndex.
            int size = activity.drinkDatabase.listComments(activity.sortField).size();
            Intent intent = new Intent(activity, AddDrinkPrefActivity.class);
            intent.putExtra(activity.degreesKey, activity.drinkDatabase.getDegreesList(size, activity.sortField)[activity.selectedIndex]);
            intent.putExtra(activity.nameKey, activity.drinkDatabase.getCommentTexts(size, activity.sortField)[activity.selectedIndex]);
            intent.putExtra(activity.volumeKey, activity.drinkDatabase.getVolumes(size, activity.sortField)[activity.selectedIndex]);
            activity.startActivity(intent);

        }
    }
}
