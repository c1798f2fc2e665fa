/*
 * Shows the stored drink patterns in a list and lets the user re-sort them, open a screen for a
 * new pattern, or leave. onCreate opens the CommentDao that every other method reads, fills it
 * from bundled string arrays when it has no rows, and sets the list's click handlers. onDestroy
 * closes it. The list is filled by refreshList from onResume, so it is rebuilt on each return from
 * another screen. refreshList, setSortedAdapter and the menu handler share the sort state in
 * sortField and sortAscending. registerFinishReceiver listens for the "finish_pattern_activity"
 * broadcast that AddDrinkPrefActivity sends after it saves a record.
 */
package com.ixrania.alcotester2;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.ixrania.alcotester2.adapter.PatternsAdapter;
import com.ixrania.alcotester2.comments.CommentDao;
import com.ixrania.alcotester2.other.ReceiverManager;
import com.ixrania.alkotester.R;

public class AddDrinkActivity extends android.support.v7.app.AppCompatActivity {

	/**
	 * Its adapter is replaced as a whole by refreshList and setSortedAdapter, not updated in
	 * place.
	 */
	ListView listView;

	/**
	 * Opened in onCreate and closed in onDestroy. Every list rebuild queries it, so it must stay
	 * open between those two calls.
	 */
	CommentDao drinkDatabase;

	String nameKey = "name", volumeKey = "volume", degreesKey = "degrees";

	/**
	 * sortField is passed to every CommentDao query. The sortAlphabetically item selects 0, the
	 * sortDegrees item selects 1, and it starts at 1.
	 */
	int selectedIndex, sortField = 1;
	/**
	 * When true, the plain getters are used; when false, the Reversed getters are used.
	 */
	boolean sortAscending = true;
	
	/**
	 * Stays null until registerFinishReceiver runs, but onDestroy passes it to ReceiverManager
	 * either way.
	 */
	BroadcastReceiver finishReceiver;

	ActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_drink);

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
			findViewById(R.id.topShadow).setVisibility(View.GONE);

		drinkDatabase = new CommentDao(this);
		drinkDatabase.open();
		
		actionBar = getSupportActionBar();

		// Seed the pattern list with the bundled drinks when it is empty
		if (drinkDatabase.listComments(sortField).size() < 1) {
			// Starts one short of the array length, so by default the last entry is skipped. For
			// example, 10 names give 9 inserts unless the check below raises the count to 10. The
			// volume and degree arrays are read at the same index, so they need at least as many
			// entries. Each degree entry must parse as a float, or Float.parseFloat throws.
			int drinksCount = getResources().getStringArray(R.array.drinks).length - 1;
			// The last bundled drink is only added on devices without a permanent menu key
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
				if (!ViewConfiguration.get(this).hasPermanentMenuKey())
					drinksCount = getResources().getStringArray(R.array.drinks).length;
			}
			for (int i = 0; i < drinksCount; i++)
				drinkDatabase.insert(getResources().getStringArray(R.array.drinks)[i],
						getResources().getStringArray(R.array.drinks_volume)[i],
						Float.parseFloat(getResources().getStringArray(R.array.drinks_degrees)[i]),
						(long) 10000);
		}

		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemLongClickListener(new AddDrinkLongClickListener(this));
		listView.setOnItemClickListener(new DrinkListItemClickListener(this));
	}

	public void refreshList() {
		PatternsAdapter adapter;
		// The same row count and sortField go to all three getters, so the name, volume and degree
		// lists are built from matching query parameters.
		int listSize = drinkDatabase.listComments(sortField).size();
		// Makes the same adapter choice as setSortedAdapter, but decides from sortAscending.
		// Because onResume calls this, the order picked in the menu is kept after a trip to
		// another screen.
		if (sortAscending)
			adapter = new PatternsAdapter(this, drinkDatabase.getCommentTexts(listSize, sortField),
					drinkDatabase.getVolumes(listSize, sortField),
					drinkDatabase.getDegreesList(listSize, sortField));
		else
			adapter = new PatternsAdapter(this, drinkDatabase.getCommentTextsReversed(listSize, sortField),
					drinkDatabase.getVolumesReversed(listSize, sortField),
					drinkDatabase.getDegreesListReversed(listSize, sortField));
		listView.setAdapter(adapter);
		// Forces the visible rows to redraw with the new adapter's data.
		listView.invalidateViews();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		actionBar.setDisplayShowHomeEnabled(false);
		getMenuInflater().inflate(R.menu.add_drink, menu);

		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		// The title is coloured white by a span across its whole length.
		SpannableString spannableString = new SpannableString(getResources().getString(R.string.add_drink_patterns));
	    spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		actionBar.setTitle(spannableString);
		// The up indicator is built from AddDrinkNonSwipeView, with this activity passed as both
		// arguments.
		com.b.a.a_2 toolbarDrawable = new AddDrinkNonSwipeView(this, this);
		toolbarDrawable.a(1.0f);
		actionBar.setHomeAsUpIndicator(toolbarDrawable);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean onOptionsItemSelect = true;

		switch (item.getItemId()) {
		case R.id.addNew:
			Intent intent = new Intent(this, PatternActivity.class);
			// The "from" extra set to "new" is how PatternActivity is told it was opened from this
			// menu item.
			intent.putExtra("from", "new");
			startActivity(intent);
			break;
		case R.id.sortAlphabetically:
			// Toggle trace. When sortField is 0 and ascending, a tap shows the reversed order and
			// flips sortAscending to false. A second tap shows the plain order and flips it back
			// to true. A tap while sortField is 1 switches to field 0 in ascending order.
			// setSortedAdapter gets its mode as an argument, so the flag can be flipped after the
			// call.
			if (sortField == 0 && sortAscending) {
				setSortedAdapter(1);
				sortAscending = !sortAscending;
			} else if (sortField == 0 && !sortAscending) {
				setSortedAdapter(0);
				sortAscending = !sortAscending;
			} else {
				sortField = 0;
				sortAscending = true;
				setSortedAdapter(0);
			}
			break;
		case R.id.sortDegrees:
			// Same three-way toggle as above, but for sort field 1.
			if (sortField == 1 && sortAscending) {
				setSortedAdapter(1);
				sortAscending = !sortAscending;
			} else if (sortField == 1 && !sortAscending) {
				setSortedAdapter(0);
				sortAscending = !sortAscending;
			} else {
				sortField = 1;
				sortAscending = true;
				setSortedAdapter(0);
			}
			break;
		case android.R.id.home:
			// The up arrow closes this screen with finish().
			finish();
			break;
		default:
			onOptionsItemSelect = super.onOptionsItemSelected(item);
			break;
		}
		return onOptionsItemSelect;
	}

	/**
	 * Mode 0 uses the plain getters and any other value uses the Reversed ones. It reads the
	 * current sortField, so a caller that changes the field must assign sortField first, as the
	 * third branch of each toggle does.
	 */
	private void setSortedAdapter(int sortMode) {
		PatternsAdapter adapter;
		int listSize = drinkDatabase.listComments(sortField).size();
		switch (sortMode) {
		case 0:
			adapter = new PatternsAdapter(this, drinkDatabase.getCommentTexts(listSize, sortField),
					drinkDatabase.getVolumes(listSize, sortField),
					drinkDatabase.getDegreesList(listSize, sortField));
			break;
		default:
			adapter = new PatternsAdapter(this, drinkDatabase.getCommentTextsReversed(listSize, sortField),
					drinkDatabase.getVolumesReversed(listSize, sortField),
					drinkDatabase.getDegreesListReversed(listSize, sortField));
			break;
		}
		listView.setAdapter(adapter);
		listView.invalidateViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		drinkDatabase.close();
		// Left without saving, the receiver is still registered; unregister skips it otherwise.
		ReceiverManager.getInstance(getApplicationContext()).unregister(finishReceiver);
	}

	public void registerFinishReceiver() {
		// The action string must match the one sent by AddDrinkPrefActivity.addNewRecord.
		finishReceiver = new AddDrinkFinishReceiver(this);
		ReceiverManager.getInstance(getApplicationContext()).register(finishReceiver,
				new IntentFilter("finish_pattern_activity"));
	}
}
