/*
 * Turns a long press on a drink row into an edit request. It maps the row to an index in stored
 * order, keeps it in activity.selectedIndex and opens PatternActivity in change mode.
 */
package com.ixrania.alcotester2;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class AddDrinkLongClickListener implements AdapterView.OnItemLongClickListener {
    final AddDrinkActivity activity;

    AddDrinkLongClickListener(final AddDrinkActivity activity){
        this.activity = activity;
    }
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // In descending order the row is mirrored against the comment count. With 5 comments, row
        // 0 gives index 4 and row 4 gives 0.
        if (activity.sortAscending)
            activity.selectedIndex = position;
        else
            activity.selectedIndex = activity.drinkDatabase.listComments(activity.sortField).size()-position-1;
        Intent intent = new Intent(activity, PatternActivity.class);
        intent.putExtra("from", "change");
        intent.putExtra("position", activity.selectedIndex);
        intent.putExtra("sort", activity.sortField);
        activity.startActivity(intent);
        return true;
    }
}
