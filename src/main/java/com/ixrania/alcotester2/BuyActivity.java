/*
 * Shows a screen whose menu has one action, action_buy, which opens a market details page for
 * another app, plus an up arrow in the action bar. From API 21 on, the topShadow view is hidden;
 * below that it stays visible. Every item other than action_buy, the up arrow included, is passed
 * to the superclass handler.
 */
package com.ixrania.alcotester2;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.ixrania.alkotester.R;

public class BuyActivity extends android.support.v7.app.AppCompatActivity {

	ActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy);

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
			findViewById(R.id.topShadow).setVisibility(View.GONE);

		actionBar = getSupportActionBar();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_buy, menu);
		actionBar.setDisplayHomeAsUpEnabled(true);
		// The up arrow is shown without the app icon.
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setHomeButtonEnabled(true);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean onOptionsItemSelect;

		int id = item.getItemId();

		if (id == R.id.action_buy) {
			onOptionsItemSelect = true;
			// If no app on the device handles market URIs, a toast is shown instead.
			try {
				// The market: scheme is resolved by any app registered for it on the device.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.alkotesterpro")));
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, getResources().getString(R.string.main_not_found_in_google_play), Toast.LENGTH_LONG).show();
			}
		} else
			onOptionsItemSelect = super.onOptionsItemSelected(item);

		return onOptionsItemSelect;
	}

}
