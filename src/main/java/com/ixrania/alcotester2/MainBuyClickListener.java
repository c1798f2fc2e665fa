/*
 * Click handler that opens BuyActivity from MainActivity with no extras, without finishing the
 * main screen.
 */
package com.ixrania.alcotester2;

import android.content.Intent;
import android.view.View;

class MainBuyClickListener implements View.OnClickListener {
    final MainActivity mainActivity;

    MainBuyClickListener(final MainActivity mainActivity){
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(mainActivity, BuyActivity.class);
        mainActivity.startActivity(intent);
    }
}
