/*
 * Runs the main screen: current alcohol state, a sliding history pane, a buy banner, rating and
 * the menus. On first launch it either hands off to WelcomeActivity or writes default profile
 * preferences, which other screens read with the same fallbacks. Each onResume reopens
 * MagazineDao, reloads the history list and calls scheduleUpdate. That posts MainUpdateRunnable on
 * the handler 100 ms later, and the refresh button does the same. The fields totalConcentration
 * and timeOutLow/Mid/High are read by concInfo and concInfoTime to build ConcInfoActivity extras.
 * optionsMenu is set only in onCreateOptionsMenu, and updateMenuVisibility and rateApp dereference
 * it afterwards.
 */
package com.ixrania.alcotester2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SlidingPaneLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrania.alcotester2.magazine.MagazineDao;
import com.ixrania.alcotester2.other.TrackingEvents;
import com.ixrania.alkotester.R;

import java.util.List;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

public class MainActivity extends AppCompatActivity {
	ListView leftPaneList;
	TextView concentrationView;
	TextView airConcentrationView;
	TextView timeOutView;
	TextView timeOutFullView;
	TextView alcLabelView;
	TextView updateView;
	/**
	 * Times forwarded as strings to ConcInfoActivity, in the order low, mid, high.
	 */
	float timeOutLow;
	float timeOutMid;
	float timeOutHigh;
	
	RelativeLayout secondZone;
	RelativeLayout goodZone;
	RelativeLayout buyView;

	int clickedRow;
	float totalConcentration;
	
	ActionBar actionBar;
	com.b.a.a_2 drawerToggle;
	SlidingPaneLayout slidingPane;
	PullToRefreshLayout pullToRefresh;
	Menu optionsMenu;
	MagazineDao database;
	SharedPreferences profilePrefs;
	SharedPreferences userPrefs;
	/**
	 * History entries loaded on each resume; deleteAllHistory checks its size to decide between a
	 * dialog and a toast.
	 */
	List history;
	boolean resumed;
	
	/**
	 * These are final ints with constant initializers, which makes them compile-time constants
	 * that updateAlcLabel can use as case labels.
	 */
	final int levelHigh = 2;
	final int levelMid = 1;
	final int levelLow = 0;

	/**
	 * Created during activity construction, so the handler is bound to the main thread's looper
	 * and the runnable runs on the UI thread.
	 */
	Handler handler = new Handler();
	Runnable updateRunnable = new MainUpdateRunnable(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		userPrefs = getSharedPreferences("UserPref", Context.MODE_PRIVATE);

		// A zero "welcome_start" means the welcome flow has not finished. finish() does not
		// return, so the rest of onCreate still runs for this instance, including opening the
		// database.
		boolean start = userPrefs.getInt("welcome_start", 0) != 0;
		if (!start) {
			finish();
			startActivity(new Intent(this, WelcomeActivity.class));
		}

		setContentView(R.layout.activity_main);
		// The top shadow is hidden only on API 21+ when the screen_type resource is below 500; on
		// API 21+ the left panel also gets a separate background colour.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getResources().getInteger(R.integer.screen_type) < 500) findViewById(R.id.topShadow).setVisibility(View.GONE);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) findViewById(R.id.leftPanel).setBackgroundColor(getResources().getColor(R.color.left_panel_for_android_m));
		database = new MagazineDao(this);
		database.open();
		
		actionBar = getSupportActionBar();
		profilePrefs = getSharedPreferences("ProfilePref", Context.MODE_PRIVATE);


        // Defaults are written once, and "first" is cleared in the same apply(), so a second
        // launch leaves user-edited values untouched.
        if (profilePrefs.getBoolean("first", true)){
            SharedPreferences.Editor editor = getSharedPreferences("ProfilePref", Context.MODE_PRIVATE).edit();
            editor.putInt("height", 170);
            editor.putInt("sex", 1);
            editor.putInt("weight", 60);

            editor.putFloat("speedOutMin", 0.1f); //0.1
            editor.putFloat("speedOutMid", 0.15f); //0.15
            editor.putFloat("speedOutMax", 0.2f); //0.2

            editor.putBoolean("notifications", true);

            editor.putInt("volume_drinks_list", 0);
            editor.putInt("concentration_list", 1);
            editor.putInt("ethanol_list", 0);
            editor.putInt("proportion_list", 0);
            editor.putFloat("permitted_concentration", 0.3f);

            editor.putBoolean("first", false);
            editor.apply();
        }
		
		slidingPane = (SlidingPaneLayout)findViewById(R.id.sliding_pane_layout);
		leftPaneList = (ListView)findViewById(R.id.left_pane);
		concentrationView = (TextView) findViewById(R.id.textViewConcentration);
		timeOutView = (TextView) findViewById(R.id.textViewTimeOut);
		timeOutFullView = (TextView) findViewById(R.id.textViewTimeOutFull);
		airConcentrationView = (TextView) findViewById(R.id.textViewAirConcentration);
		secondZone = (RelativeLayout) findViewById(R.id.second_zone);
		goodZone = (RelativeLayout) findViewById(R.id.good_zone);
		buyView = (RelativeLayout) findViewById(R.id.buy);
		alcLabelView = (TextView) findViewById(R.id.alcLabel);
		updateView = (TextView) findViewById(R.id.textUpdate);
		
		// The drawerToggle becomes the home-as-up indicator at the end of onCreate.
		drawerToggle = new MainActivityTask(this, this);
		buyView.setOnClickListener(new MainBuyClickListener(this));
		slidingPane.setPanelSlideListener(new MainDrawerListener(this));
		leftPaneList.setOnItemClickListener(new MainItemClickListener(this));
		leftPaneList.setDivider(null);	    
	    leftPaneList.setDividerHeight(0);
	    
	    pullToRefresh = (PullToRefreshLayout) findViewById(R.id.ptr_layout);
	    // Pull-to-refresh on ptr_layout reports to MainRefreshListener.
	    uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh.a(this)
                .a()
                .a(uk.co.senab.actionbarpulltorefresh.library.Options.a()
                        .a(0.35f)
                        .a())
                        .a(new MainRefreshListener(this))
                        .a(pullToRefresh);
	    
	    actionBar.setHomeAsUpIndicator(drawerToggle);
	}
	
	/**
	 * The statistics and delete-all items are shown as opposites; optionsMenu is null until
	 * onCreateOptionsMenu has run, so callers must come after it.
	 */
	void updateMenuVisibility(boolean showStatistics){
		MenuItem item = optionsMenu.findItem(R.id.action_statistics);
		if(item != null) item.setVisible(showStatistics);
		item = optionsMenu.findItem(R.id.action_delete_all);
		if(item != null) item.setVisible(!showStatistics);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		actionBar.setHomeButtonEnabled(true);
		
		actionBar.setIcon(getResources().getDrawable(R.drawable.open_magazine));
		// Screens with a smallest width of 600dp or more in landscape turn the home button off
		// here.
		if(getResources().getConfiguration().smallestScreenWidthDp >= 600 && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			actionBar.setDisplayHomeAsUpEnabled(false);
			actionBar.setHomeButtonEnabled(false);
		}
		// A nonzero "rate" flag, stored by rateApp, keeps the rate item hidden on every later menu
		// build.
		if(getSharedPreferences("UserPref", Context.MODE_PRIVATE).getInt("rate", 0) != 0){
			MenuItem item = menu.findItem(R.id.action_rate);
			if(item != null) item.setVisible(false);
		}
		
		// The how-much-can-drink item is hidden unconditionally.
		menu.findItem(R.id.action_how_much_can_drink).setVisible(false);
		
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setIcon(getResources().getDrawable(R.drawable.open_magazine));
		actionBar.setElevation(0f);
		
		// Kept for updateMenuVisibility and rateApp, which change item visibility after the menu
		// is built.
		optionsMenu = menu;
		
		return true;
	}

    public void addDrink(View view) {
        new TrackingEvents().addDrink();

        Intent intent = new Intent(this, AddDrinkActivity.class);
        startActivity(intent);
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handled items return true; anything else goes to the superclass.
		switch (item.getItemId()) {
			case android.R.id.home:
				toggleSlidingPane();
				break;
			case R.id.action_refresh: {
				new TrackingEvents().refreshInformation("buttonRefresh");
				scheduleUpdate();
				break;
			}
			case R.id.action_rate: {
				rateApp();
				break;
			}
			case R.id.profile: {
				new TrackingEvents().openSettings();
				Intent intent = new Intent(this, ProfileActivity.class);
				startActivity(intent);
				break;
			}
			case R.id.action_statistics: {
				new TrackingEvents().openStatistics();
				Intent intent = new Intent(this, StatisticsActivity.class);
				startActivity(intent);
				break;
			}
			case R.id.action_delete_all: {
				deleteAllHistory();
				break;
			}
			default: {
				return super.onOptionsItemSelected(item);
			}
		}
		return true;
	}

	/**
	 * The tracking event fires whether or not anything is deleted. Deletion itself happens only in
	 * MainResetDialogCallback after confirmation; an empty history shows a toast instead.
	 */
	public void deleteAllHistory() {
		new TrackingEvents().deleteMagazine();
		if (history.size() > 0) {
			new MaterialDialog.Builder(this)
					.title(getResources().getString(R.string.main_are_you_sure))
					.titleColor(0xFFE51C23)
					.content(getResources().getString(R.string.main_deleted_all_history))
					.positiveText(getResources().getString(R.string.main_yes))
					.negativeText(getResources().getString(R.string.main_cancel))
					.positiveColorRes(R.color.blue_main)
					.negativeColorRes(R.color.blue_main)
					.widgetColorRes(R.color.blue_main)
					.callback(new MainResetDialogCallback(this))
					.build()
					.show();
		} else {
			Toast.makeText(
					getApplicationContext(),
					getResources().getString(
							R.string.main_history_is_already_empty),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Removing pending posts first coalesces rapid calls from onResume, the refresh button or
	 * pull-to-refresh into one run, 100 ms after the last call.
	 */
	final void scheduleUpdate() {
		handler.removeCallbacks(updateRunnable);
		handler.postDelayed(updateRunnable, 100);
	}
	
	/**
	 * true selects the main_window title and false the main_multiplex title, both drawn in white;
	 * toggleSlidingPane passes true when it opens the pane.
	 */
	final void updateTitle(boolean program){
		Spannable text;
		if (program){
			text = new SpannableString(getResources().getString(R.string.main_window));
			text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			actionBar.setTitle(text);
		}else{
			text = new SpannableString(getResources().getString(R.string.main_multiplex));
			text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			actionBar.setTitle(text);
		}
	}
	
	private void toggleSlidingPane() {
		new TrackingEvents().toggleMagazine();
        if (slidingPane.isOpen()) {
            slidingPane.closePane();
            updateTitle(false);
        } else {
            slidingPane.openPane();
            updateTitle(true);
        }
    }

	private void rateApp() {
		new TrackingEvents().rateApp();
		String uriString = "market://details?id=" + getPackageName();
		Uri market = Uri.parse(uriString);
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, market);
		try {
			startActivity(marketIntent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, getResources().getString(R.string.main_not_found_in_google_play), Toast.LENGTH_LONG).show();
		}
		SharedPreferences.Editor editor = getSharedPreferences("UserPref", Context.MODE_PRIVATE).edit();
		editor.putInt("rate", 1);
		editor.apply();
		MenuItem item = optionsMenu.findItem(R.id.action_rate);
		if(item != null) item.setVisible(false);
	}

	/**
	 * Left-pads single characters with a zero: 5 becomes "05" and 12 stays "12".
	 */
	String padTwoDigits(int i) {
		if (String.valueOf(i).length() < 2) {
			return "0" + String.valueOf(i);
		} else {
			return String.valueOf(i);
		}
	}
	
	/**
	 * Always opens ConcInfoActivity in time mode (conc = false); the floats become strings via
	 * String.valueOf, e.g. 2.5f becomes "2.5".
	 */
	public void concInfoTime(View view){
		new TrackingEvents().openTimeInformation();
		String[] time = {String.valueOf(timeOutLow), String.valueOf(timeOutMid), String.valueOf(timeOutHigh)};
		Intent intent = new Intent(this, ConcInfoActivity.class);	
		intent.putExtra("conc", false);
		intent.putExtra("sum", totalConcentration);
		intent.putExtra("time", time);
		startActivity(intent);
	}
	
	public void concInfo(View view){
		new TrackingEvents().openConcInformation();
		// Only totals above 0.01 open ConcInfoActivity in concentration mode; a total of 0.005,
		// for example, opens InfoActivity instead.
		if(totalConcentration > 0.01){
			String[] time = {String.valueOf(timeOutLow), String.valueOf(timeOutMid), String.valueOf(timeOutHigh)};
			Intent intent = new Intent(this, ConcInfoActivity.class);
            intent.putExtra("conc", true);
			intent.putExtra("sum", totalConcentration);
			intent.putExtra("time", time);
			startActivity(intent);
		}else{
			Intent intent = new Intent(this, InfoActivity.class);
			startActivity(intent);
		}
	}
	
	/**
	 * Levels 2, 1 and 0 map to red, orange and green labels; any other value is shown as the low
	 * level.
	 */
	void updateAlcLabel(int level) {
		int color = R.color.label_green;
		switch (level) {
		case levelHigh:
			color = R.color.label_red;
			alcLabelView.setText(getResources().getString(R.string.main_alc_label_2));
			break;
		case levelMid:
			color = R.color.label_orange;
			alcLabelView.setText(getResources().getString(R.string.main_alc_label_1));
			break;
		case levelLow:
			color = R.color.label_green;
			alcLabelView.setText(getResources().getString(R.string.main_alc_label_0));
			break;
		default:
			color = R.color.label_green;
			alcLabelView.setText(getResources().getString(R.string.main_alc_label_0));
			break;
		}
		Drawable drawable = getResources().getDrawable(R.drawable.label_main);
		if (drawable != null) {
			// mutate() gives this drawable its own state, so the MULTIPLY colour filter does not
			// tint other users of the same resource.
			drawable.mutate().setColorFilter(getResources().getColor(color),
					PorterDuff.Mode.MULTIPLY);
		}
		
	    // View.setBackground exists only from API 16, so older devices use setBackgroundDrawable.
	    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
	        alcLabelView.setBackgroundDrawable(drawable);
	    } else {
	    	alcLabelView.setBackground(drawable);
	    }
	}
	
	/**
	 * Stores when the banner was skipped, which keeps it hidden for seven days through
	 * updateBuyVisibility.
	 */
	public void skipBuy(View view){
		new TrackingEvents().skipBuy();
		buyView.setVisibility(View.GONE);
		SharedPreferences.Editor editor = userPrefs.edit();
		editor.putLong("buy_skip_time", System.currentTimeMillis());
		editor.apply();
	}
	
	/**
	 * Visibility is changed only when screen_type is 500 or less: visible in portrait and hidden
	 * in landscape; larger screens keep the current state.
	 */
	private void showBuyButton(){
		if(getResources().getInteger(R.integer.screen_type) <= 500) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				buyView.setVisibility(View.VISIBLE);
			} else {
				buyView.setVisibility(View.GONE);
			}
		}
	}
	
	private void updateBuyVisibility(){
		// 86400000 ms is one day, and 86400000*14 = 1,209,600,000 still fits in an int. The banner
		// needs 14 days since welcome_start_time and 7 since the last skip. A missing start time
		// defaults to now, so the first check fails, while a missing skip time defaults to 0 and
		// passes.
		boolean showBuy = (System.currentTimeMillis() - userPrefs.getLong("welcome_start_time", System.currentTimeMillis()) >= 86400000*14) && (System.currentTimeMillis() - userPrefs.getLong("buy_skip_time", 0) >= 86400000*7);
		if(showBuy) showBuyButton(); else buyView.setVisibility(View.GONE);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		updateBuyVisibility();
		resumed = true;
		// Reopened on every resume because onPause closes it; reloading history here picks up
		// changes made in other activities.
		database.open();
		history = database.listMagazines();
		scheduleUpdate();
	}
	
	@Override
	protected void onPause() {
		database.close();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// On first run onCreate finishes before onResume and onPause, and the database is only
		// closed here.
		database.close();
		super.onDestroy();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		com.google.a.a.a.p.a((Context) this).a(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		com.google.a.a.a.p.a((Context) this).b(this);
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open pane and leaves the activity only when the pane is already
		// closed.
		if (slidingPane.isOpen()) {
			slidingPane.closePane();
		} else {
			super.onBackPressed();
		}
	}

}
