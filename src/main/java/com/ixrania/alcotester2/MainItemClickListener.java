/*
 * Opens DrinkDetails for a tapped row of MainActivity's history list. The row is converted into a
 * position counted from the other end of history.
 */
package com.ixrania.alcotester2;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class MainItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity mainActivity;

    MainItemClickListener(final MainActivity mainActivity){
        this.mainActivity = mainActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int row, long id) {
        // Rows at or past history.size() are ignored. With 4 entries, row 0 sends position 3 and
        // row 3 sends 0.
        if (row < mainActivity.history.size()) {
            mainActivity.clickedRow = row;
            int position = mainActivity.history.size() - mainActivity.clickedRow - 1;
            Intent intent = new Intent(mainActivity, DrinkDetails.class);
            intent.putExtra("position", position);
            mainActivity.startActivity(intent);
        }
    }
}
