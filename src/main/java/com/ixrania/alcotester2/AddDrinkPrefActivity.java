/*
 * Collects a drink's name, volume, strength, date and time, and a satiety percentage, then stores
 * them as one MagazineDao record and schedules alarms and notifications. Name, volume and degrees
 * arrive as intent extras and are edited in three EditTexts. dateTimeParts seeds the pickers and
 * builds the stored timestamp, while dateTimeTexts holds the button labels that onResume applies.
 * The database is opened in onCreate, reopened in each onResume and closed in each onPause.
 * addNewRecord validates the form, using validateVolume to check the range for the unit chosen in
 * the "ProfilePref" preferences, then inserts, broadcasts and closes. onSaveInstanceState and
 * onRestoreInstanceState carry the form across recreation, because onCreate fills it only on a
 * fresh start.
 */
package com.ixrania.alcotester2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.Time;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrania.alcotester2.magazine.MagazineDao;
import com.ixrania.alcotester2.other.AlarmScheduler;
import com.ixrania.alcotester2.other.DrinkFormatter;
import com.ixrania.alcotester2.other.NotificationScheduler;
import com.ixrania.alcotester2.other.SoberTimeCalculator;
import com.ixrania.alcotester2.time.TimePicker;
import com.ixrania.alkotester.R;

import java.util.Date;

public class AddDrinkPrefActivity extends android.support.v7.app.AppCompatActivity {

	MagazineDao recordDatabase;

	/**
	 * Opens the satiety dialog when clicked. onRestoreInstanceState sets its text to the satiety
	 * value as "N %".
	 */
	TextView satietyButton;

	LinearLayout mainLayout;

	Toast toast;
	
	ActionBar actionBar;

	/**
	 * Satiety percentage, starting at 30. It seeds the seek bar, is stored with the record, and
	 * survives recreation under "stmSave".
	 */
	int satiety = 30;

	SharedPreferences prefs;

	/**
	 * Read from the "fromHMCD" extra. When true, addNewRecord accepts the entry without the range
	 * checks, and validateVolume shows no toast.
	 */
	boolean fromHmcd = false;

	// second, minute, hour, day of month, month, year
	int[] dateTimeParts = new int[6];

	/**
	 * Index 0 is the date button and index 1 is the time button.
	 */
	TextView[] dateTimeButtons = new TextView[2];

	/**
	 * Index 0 is name, 1 is volume and 2 is degrees. addNewRecord and the state save and restore
	 * depend on this order.
	 */
	EditText[] inputFields = new EditText[3];

	/**
	 * Label texts for the two buttons, kept separately so onResume can apply them again.
	 */
	String[] dateTimeTexts = new String[2];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_drink_pref);

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
			findViewById(R.id.topShadow).setVisibility(View.GONE);

		recordDatabase = new MagazineDao(this);
		recordDatabase.open();

		EditText nameText = (EditText) findViewById(R.id.editTextName);
		EditText volText = (EditText) findViewById(R.id.editTextVolume);
		EditText degText = (EditText) findViewById(R.id.editTextDegrees);
		TextView textViewVolume = (TextView) findViewById(R.id.textViewVolume);
		TextView dateButton = (TextView) findViewById(R.id.buttonDate);
		TextView timeButton = (TextView) findViewById(R.id.buttonTime);
		satietyButton = (TextView) findViewById(R.id.seekBarButton);
		mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
		
		actionBar = getSupportActionBar();

		prefs = getSharedPreferences("ProfilePref", MODE_PRIVATE);
		// The branches pick the ml, cl, US-ounce and UK-ounce strings for codes 0, 1, 2 and
		// anything else. The ml and cl cases allow digits only and the ounce cases allow decimals,
		// which matches parseInt versus parseFloat in validateVolume. Both switch on the same
		// preference key, so they must change together.
		int currentUnit = prefs.getInt("volume_drinks_list", 0);

		switch (currentUnit) {
		case 0:
			textViewVolume.setText(getResources().getString(R.string.drink_pref_volume_plus_ml));
			volText.setHint(getResources().getString(R.string.drink_pref_volume_hint_ml));
			volText.setInputType(InputType.TYPE_CLASS_NUMBER);
			break;
		case 1:
			textViewVolume.setText(getResources().getString(R.string.drink_pref_volume_plus_cl));
			volText.setHint(getResources().getString(R.string.drink_pref_volume_hint_cl));
			volText.setInputType(InputType.TYPE_CLASS_NUMBER);
			break;
		case 2:
			textViewVolume.setText(getResources().getString(R.string.drink_pref_volume_plus_usa_oz));
			volText.setHint(getResources().getString(R.string.drink_pref_volume_hint_usa_oz));
			volText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			break;
		default:
			textViewVolume.setText(getResources().getString(R.string.drink_pref_volume_plus_uk_oz));
			volText.setHint(getResources().getString(R.string.drink_pref_volume_hint_uk_oz));
			volText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			break;
		}

		dateButton.setOnClickListener(new AddDrinkPrefFirstButtonListener(this));
		timeButton.setOnClickListener(new AddDrinkPrefSecondButtonListener(this));

		satietyButton.setOnClickListener(new AddDrinkPrefThirdButtonListener(this));

		dateTimeButtons[0] = dateButton;
		dateTimeButtons[1] = timeButton;

		inputFields[0] = nameText;
		inputFields[1] = volText;
		inputFields[2] = degText;

		// Runs only on a fresh start. After recreation the form is filled by
		// onRestoreInstanceState instead, which runs after onCreate and before onResume.
		if (savedInstanceState == null) {

			// getExtras() must be non-null here. The screen reads "name", "volume" and "degrees",
			// plus an optional "fromHMCD".
			fromHmcd = getIntent().getExtras().getBoolean("fromHMCD", false);

			Time timeNow = new Time(Time.getCurrentTimezone());
			timeNow.setToNow();

			// Time.weekDay (0 to 6) and Time.month (0 to 11) index the day_week and month_full
			// arrays. The label reads day name, day of month, then full month name.
			dateTimeTexts[0] = getResources().getStringArray(R.array.day_week)[timeNow.weekDay] + " "
					+ String.valueOf(timeNow.monthDay) + " "
					+ getResources().getStringArray(R.array.month_full)[timeNow.month];
			// %k pads a one-digit hour with a space, and normalizeTime turns " 7:05" into "07:05".
			dateTimeTexts[1] = normalizeTime(timeNow.format("%k:%M"));

			nameText.setText(getIntent().getExtras().getString("name"));
			// The "volume" extra must be an integer string, since Integer.parseInt throws on
			// anything else.
			volText.setText(new DrinkFormatter(this, Integer.parseInt(getIntent().getExtras().getString("volume")))
					.volumeText(false));
			degText.setText(getIntent().getExtras().getString("degrees"));

			// The second is fixed at 1 and the other parts come from now. The order matches
			// Time.set(second, minute, hour, monthDay, month, year), which every later call relies
			// on.
			dateTimeParts[0] = 1;
			dateTimeParts[1] = timeNow.minute;
			dateTimeParts[2] = timeNow.hour;
			dateTimeParts[3] = timeNow.monthDay;
			dateTimeParts[4] = timeNow.month;
			dateTimeParts[5] = timeNow.year;
		}

	}

	final void showDatePicker() {
		Time time = new Time();
		time.setToNow();
		// A new Toast replaces the field each time the dialog opens.
		toast = new Toast(getApplicationContext());

		// With autoDismiss(false), the OK and Cancel buttons do not close the dialog by
		// themselves; that is left to AddDrinkPrefDateDialogCallback.
		com.afollestad.materialdialogs.MaterialDialog dialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(this).customView(R.layout.dialog_set_date,
				true).positiveText(getResources().getString(R.string.drink_pref_ok)).negativeText(
				getResources().getString(R.string.drink_pref_cancel)).autoDismiss(false).positiveColorRes(R.color.blue_main).negativeColorRes(R.color.blue_main)
				.widgetColorRes(R.color.blue_main).callback(new AddDrinkPrefDateDialogCallback(this)).build();

		DatePicker dp = (DatePicker) dialog.getCustomView().findViewById(R.id.datePicker);
		// DatePicker months are zero-based like Time.month, so the stored parts can be passed
		// directly. The listener also receives the current time taken above.
		dp.init(dateTimeParts[5], dateTimeParts[4], dateTimeParts[3], new AddDrinkPrefDateChangeListener(this, time));
		// Days after today cannot be picked.
		dp.setMaxDate(new Date().getTime());

		dialog.show();
	}

	final void showTimePicker() {

		Time dateTime = new Time();
		dateTime.setToNow();

		toast = new Toast(getApplicationContext());

		com.afollestad.materialdialogs.MaterialDialog dialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(this).customView(R.layout.dialog_set_time,
				true).positiveText(getResources().getString(R.string.drink_pref_ok)).negativeText(
				getResources().getString(R.string.drink_pref_cancel)).autoDismiss(false).positiveColorRes(R.color.blue_main).negativeColorRes(R.color.blue_main)
				.widgetColorRes(R.color.blue_main).callback(new AddDrinkPrefTimeDialogCallback(this)).build();

		TimePicker tp = (TimePicker) dialog.getCustomView().findViewById(R.id.timePicker);
		tp.setIs24HourView(true);

		// A Time is rebuilt from dateTimeParts only to read back the hour and minute, which are
		// dateTimeParts[2] and [1].
		Time time = new Time();
		time.set(dateTimeParts[0], dateTimeParts[1], dateTimeParts[2],
				dateTimeParts[3], dateTimeParts[4], dateTimeParts[5]);

		tp.setCurrentHour(time.hour);
		tp.setCurrentMinute(time.minute);

		// The listener gets the current time and the picker itself.
		tp.setOnTimeChangedListener(new AddDrinkPrefTimeChangeListener(this, dateTime, tp));

		dialog.show();

	}

	final void showSatietyDialog() {

		com.afollestad.materialdialogs.MaterialDialog dialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(this).customView(R.layout.dialog_set_satiety,
				true).autoDismiss(false).positiveColorRes(R.color.blue_main).negativeColorRes(R.color.blue_main).widgetColorRes(R.color.blue_main).build();

		View dialogView = dialog.getCustomView();

		SeekBar bar = (SeekBar) dialogView.findViewById(R.id.seekBar);
		bar.setProgress(satiety);
		TextView text = (TextView) dialogView.findViewById(R.id.textViewPersent);
		text.setText(String.valueOf(satiety) + " %");
		// The listener gets the percent label so it can update it as the bar moves.
		bar.setOnSeekBarChangeListener(new AddDrinkPrefConcSeekListener(this, text));
		dialog.show();

	}

	@Override
	protected void onResume() {
		// Opened before super.onResume and closed in onPause, so each visible period has one open
		// connection.
		recordDatabase.open();
		super.onResume();

		// The cached labels are written to the buttons on every resume, including after
		// recreation.
		dateTimeButtons[0].setText(dateTimeTexts[0]);
		dateTimeButtons[1].setText(dateTimeTexts[1]);
	}

	@Override
	protected void onPause() {
		recordDatabase.close();
		super.onPause();
	}

	public void addNewRecord(View v) {

		// A name of only spaces counts as empty, because the spaces are removed before the
		// comparison.
		if (inputFields[0].getText().toString().replace(" ", "").equals("")
				|| inputFields[1].getText().toString().equals("") || inputFields[2].getText().toString().equals("")) {

			Toast.makeText(getApplicationContext(), getResources().getString(R.string.drink_pref_complete_all_fields),
					Toast.LENGTH_SHORT).show();

		} else if (inputFields[0].getText().toString().length() > 0
				&& inputFields[2].getText().toString().length() > 0
				&& Float.parseFloat(inputFields[2].getText().toString()) <= 100 && validateVolume() || fromHmcd) {

			// This branch is reached when name and degrees are non-empty, degrees are at most 100
			// and validateVolume passes, or whenever fromHmcd is true, because && binds tighter
			// than ||. The degrees text is parsed before fromHmcd is checked, so non-numeric
			// degrees throw NumberFormatException even then.
			Time rawTime = new Time();
			rawTime.set(dateTimeParts[0], dateTimeParts[1], dateTimeParts[2],
					dateTimeParts[3], dateTimeParts[4], dateTimeParts[5]);
			// The volume is parsed as a float and stored as DrinkFormatter.volumeCountText(),
			// while the degrees are stored as entered. The timestamp comes from dateTimeParts, and
			// toMillis(true) ignores the DST flag.
			recordDatabase.insert(
					inputFields[0].getText().toString(),
					new DrinkFormatter(getApplicationContext(), Float.valueOf(inputFields[1].getText()
							.toString())).volumeCountText(),
					inputFields[2].getText().toString(),
					(long) 10000,
					rawTime.toMillis(true),
					(long) 10000,
					satiety, "", "");

			// Sets "notification" to true in the "Settings" preferences on every successful add.
			getSharedPreferences("Settings", MODE_PRIVATE).edit().putBoolean("notification", true).apply();

			// The sober time is computed from the profile preferences and the record database,
			// which now holds the new record, so the insert must come first.
			new AlarmScheduler(getApplicationContext()).schedule(new SoberTimeCalculator().getSoberTime(prefs, recordDatabase));

			try {
				// This action matches the filter in AddDrinkActivity.registerFinishReceiver, so a
				// receiver registered there gets it.
				sendBroadcast(new Intent("finish_pattern_activity"));
				finish();
			} catch (NullPointerException ex) {
			}

			finish();
			// finish() only asks for the activity to close, so the notification scheduling and the
			// toast still run.
			new NotificationScheduler(getApplicationContext()).schedule();

			Toast.makeText(getApplicationContext(), getResources().getString(R.string.drink_pref_added),
					Toast.LENGTH_SHORT).show();

		} else if (Float.parseFloat(inputFields[2].getText().toString()) > 100) {
			// Only degrees above 100 reach this toast; exactly 100 is accepted above.
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.drink_pref_degrees_should_be),
					Toast.LENGTH_SHORT).show();
		} else {
			// Catches everything else, including a volume out of range. Example: unit ml, volume
			// "8", degrees "40". validateVolume shows its own range toast and returns false, the
			// check 40 > 100 fails, so this second toast follows.
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.drink_pref_incorrectly_filled_fields),
					Toast.LENGTH_SHORT).show();
		}

	}
	
	/**
	 * Bounds are exclusive. ml accepts 11 to 4999, so 10 and 5000 fail, and cl accepts 2 to 499.
	 * US ounces must be above 0.3 and below 200, and UK ounces above 0.35 and below 200. For ml
	 * and cl, decimal text makes Integer.parseInt throw.
	 */
	private boolean validateVolume() {
		switch (prefs.getInt("volume_drinks_list", 0)) {
		case 0:
			if (Integer.parseInt(inputFields[1].getText().toString()) > 10
					&& Integer.parseInt(inputFields[1].getText().toString()) < 5000)
				return true;
			else if (!fromHmcd)
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.drink_pref_volume_should_be_ml),
						Toast.LENGTH_SHORT).show();
			break;
		case 1:
			if (Integer.parseInt(inputFields[1].getText().toString()) > 1
					&& Integer.parseInt(inputFields[1].getText().toString()) < 500)
				return true;
			else if (!fromHmcd)
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.drink_pref_volume_should_be_cl),
						Toast.LENGTH_SHORT).show();
			break;
		case 2:
			if (Float.parseFloat(inputFields[1].getText().toString()) > 0.3f
					&& Float.parseFloat(inputFields[1].getText().toString()) < 200f)
				return true;
			else if (!fromHmcd)
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.drink_pref_volume_should_be_us_oz),
						Toast.LENGTH_SHORT).show();
			break;
		default:
			if (Float.parseFloat(inputFields[1].getText().toString()) > 0.35f
					&& Float.parseFloat(inputFields[1].getText().toString()) < 200f)
				return true;
			else if (!fromHmcd)
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.drink_pref_volume_should_be_uk_oz),
						Toast.LENGTH_SHORT).show();
			break;
		}
		return false;
	}

	/**
	 * Pads to two digits, so 7 gives "07" and 12 stays "12". It builds the restored time label.
	 */
	String twoDigits(final int num) {
		return (String.valueOf(num).length() < 2) ? "0" + String.valueOf(num) : String.valueOf(num);
	}

	/**
	 * Expects "hour:minute", with an hour that may be space-padded. " 7:05" gives "07:05", and
	 * "7:5" gives "7:05". Only a leading space is replaced, and the text must contain a colon.
	 */
	private String normalizeTime(String timeString) {
		String split[] = timeString.split(":");
		if (String.valueOf(split[0].charAt(0)).equals(" "))
			split[0] = "0" + split[0].charAt(1);
		if (split[1].length() == 1)
			split[1] = "0" + split[1];
		return split[0] + ":" + split[1];
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.add_drink_pref, menu);
		actionBar.setDisplayShowHomeEnabled(false);

		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		SpannableString spannableString = new SpannableString(getResources().getString(R.string.drink_pref_details));
	    spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		actionBar.setTitle(spannableString);
		com.b.a.a_2 toolbarDrawable = new AddDrinkPrefNonSwipeView(this, this);
		toolbarDrawable.a(1.0f);
		actionBar.setHomeAsUpIndicator(toolbarDrawable);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		// The date and time are saved as one timestamp rather than as separate parts, with the
		// second at 1.
		Time time = new Time();
		time.set(dateTimeParts[0], dateTimeParts[1], dateTimeParts[2],
				dateTimeParts[3], dateTimeParts[4], dateTimeParts[5]);

		savedInstanceState.putString("nameSave", inputFields[0].getText().toString());
		// The volume field is saved under "degSave" and the degrees field under "volSave".
		// onRestoreInstanceState reads the same keys into the same fields, so both sides must
		// change together.
		savedInstanceState.putString("degSave", inputFields[1].getText().toString());
		savedInstanceState.putString("volSave", inputFields[2].getText().toString());
		savedInstanceState.putLong("timeSave", time.toMillis(true));
		savedInstanceState.putInt("stmSave", satiety);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		Time rawTime = new Time();
		rawTime.set(savedInstanceState.getLong("timeSave"));

		inputFields[0].setText(savedInstanceState.getString("nameSave"));
		inputFields[1].setText(savedInstanceState.getString("degSave"));
		inputFields[2].setText(savedInstanceState.getString("volSave"));

		satiety = savedInstanceState.getInt("stmSave");
		// fromHmcd is not saved, so it is read again from the intent extras, which must be
		// non-null.
		fromHmcd = getIntent().getExtras().getBoolean("fromHMCD", false);
		satietyButton.setText(String.valueOf(satiety) + " %");

		// The second is reset to 1, matching the fresh-start value.
		dateTimeParts[0] = 1;
		dateTimeParts[1] = rawTime.minute;
		dateTimeParts[2] = rawTime.hour;
		dateTimeParts[3] = rawTime.monthDay;
		dateTimeParts[4] = rawTime.month;
		dateTimeParts[5] = rawTime.year;

		dateTimeButtons[0].setText(getResources().getStringArray(
				R.array.day_week)[rawTime.weekDay] + " " + String.valueOf(rawTime.monthDay) + " "
				+ getResources().getStringArray(R.array.month_full)[rawTime.month]);
		// Cached in dateTimeTexts so that onResume, which runs next, writes the same label.
		dateTimeTexts[0] = getResources().getStringArray(
				R.array.day_week)[rawTime.weekDay] + " " + String.valueOf(rawTime.monthDay) + " "
				+ getResources().getStringArray(R.array.month_full)[rawTime.month];
		// Hour 7 and minute 5 give "07:05", the same form normalizeTime produces on a fresh start.
		dateTimeButtons[1].setText(twoDigits(dateTimeParts[2]) + ":" + twoDigits(dateTimeParts[1]));
		dateTimeTexts[1] = twoDigits(dateTimeParts[2]) + ":" + twoDigits(dateTimeParts[1]);

	}

}
