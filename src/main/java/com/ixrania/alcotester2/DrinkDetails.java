/*
 * Shows the details of one logged drink, picked by the "position" index from the launching intent
 * in the list that MagazineDao.listMagazines returns. Each onResume calls updateDetails. It
 * reloads that list and recomputes the sober time, then reschedules the alarm with it. It then
 * derives a reduction factor from the profile's sex, weight and height, the ethanol mass from
 * volume and degrees, and absorption from stomach fill. These combine into a peak concentration.
 * The options menu can repeat the drink, edit it, delete it after a confirmation dialog, or open
 * the profile, and the first two reuse the list and index loaded here.
 */
package com.ixrania.alcotester2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.Time;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrania.alcotester2.magazine.Magazine;
import com.ixrania.alcotester2.magazine.MagazineDao;
import com.ixrania.alcotester2.other.AlarmScheduler;
import com.ixrania.alcotester2.other.DrinkFormatter;
import com.ixrania.alcotester2.other.SoberTimeCalculator;
import com.ixrania.alkotester.R;

import java.util.List;

public class DrinkDetails extends AppCompatActivity{
	
	TextView nameView;
	TextView degreeView;
	TextView volumeView;
	TextView timeView;
	TextView maxConcentrationView;
	TextView stomachView;
	TextView reductionView;
	TextView resorptionView;
	TextView airConcentrationView;
	TextView massView;
	RelativeLayout backgroundLayout;
	
	ActionBar actionBar;
	
	
	/**
	 * Index into the list loaded by updateDetails; every lookup uses it, so it must lie within
	 * that freshly reloaded list.
	 */
	int position;
	/**
	 * Raw list whose elements are cast to Magazine; it is filled in updateDetails and read again
	 * by openRepeatDrink, so the menu actions depend on a resume having loaded it.
	 */
	List drinks;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drink_details);
		// The topShadow view is hidden only on API 21 and later.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) findViewById(R.id.topShadow).setVisibility(View.GONE);
		actionBar = getSupportActionBar();

		nameView = (TextView) findViewById(R.id.textViewName);
		degreeView = (TextView) findViewById(R.id.textViewDegValue);
		volumeView = (TextView) findViewById(R.id.textViewVolValue);
		timeView = (TextView) findViewById(R.id.textViewTimeValue);
		maxConcentrationView = (TextView) findViewById(R.id.textViewMaxConcValue);
		stomachView = (TextView) findViewById(R.id.textViewStomachValue);
		reductionView = (TextView) findViewById(R.id.textViewReductionValue);
		resorptionView = (TextView) findViewById(R.id.textViewRezorbtionValue);
		airConcentrationView = (TextView) findViewById(R.id.textViewAirConcValue);
		massView = (TextView) findViewById(R.id.textViewMassValue);

		backgroundLayout = (RelativeLayout) findViewById(R.id.relativeLayoutBg);
		
		// The launching intent must carry extras, because getExtras() is dereferenced directly; if
		// the "position" key is absent, Bundle.getInt returns 0, the first entry.
		position = getIntent().getExtras().getInt("position");
	}
	
	private void updateDetails(){		
		float c;
		MagazineDao dbMag = new MagazineDao(this);
		dbMag.open();
		drinks = dbMag.listMagazines();
		SharedPreferences profilePref = getSharedPreferences("ProfilePref", Context.MODE_PRIVATE);
		
		SoberTimeCalculator soberCalculator = new SoberTimeCalculator();
		// Running this on every resume also refreshes the scheduled alarm, since the sober time is
		// rebuilt from the profile and the whole database.
		long soberTime = soberCalculator.getSoberTime(profilePref, dbMag);
		AlarmScheduler alScheduler = new AlarmScheduler(getApplicationContext());
		alScheduler.schedule(soberTime);
		
		Time tm = new Time();
		// Time.set reads the off date as epoch milliseconds in the device time zone; tm.month is
		// zero-based and indexes R.array.month below, so that array needs twelve entries.
		tm.set(((Magazine)drinks.get(position)).getDateOff());

        // reduction factor from sex, weight and height
        switch (profilePref.getInt("sex", 1)){
            case 1: {
                c = 0.31608f;
                c = c - 0.004821f*Float.parseFloat(String.valueOf(profilePref.getInt("weight", 60)));
                c = c + 0.004632f*Float.parseFloat(String.valueOf(profilePref.getInt("height", 170)));
                break;
            }
            default: {
                c = 0.31223f;
                c = c - 0.006446f*Float.parseFloat(String.valueOf(profilePref.getInt("weight", 60)));
                c = c + 0.004466f*Float.parseFloat(String.valueOf(profilePref.getInt("height", 170)));
                break;
            }
        }

		// The stored volume is parsed as a float here and with Integer.parseInt for the formatter
		// below, so it must be a whole-number string.
		float drinkVolume = Float.parseFloat(((Magazine)drinks.get(position)).getVolume());
		// ethanol mass: volume * degrees * ethanol density / 100
		float m = (drinkVolume * (Float.parseFloat(((Magazine)drinks.get(position)).getDegrees())) *0.79f) / 100;
        float abs = calcAbsorption(((Magazine)drinks.get(position)).getStomach());

		// Peak concentration is mass / weight / c * absorption. For example, 500 ml at 5 % gives m
		// = 19.75 g; with weight 60, c = 0.81426 and stomach 50 (abs 0.8), 19.75 / 60 / 0.81426 *
		// 0.8 ≈ 0.32.
		float maxConc = ((m / Float.parseFloat(String.valueOf(profilePref.getInt("weight", 60)))) / c)*abs;
		
		nameView.setText(((Magazine)drinks.get(position)).getName());
		degreeView.setText(((Magazine)drinks.get(position)).getDegrees() + " %");
		// A new DrinkFormatter is built for each value shown, since each one takes its number in
		// the constructor.
		DrinkFormatter f = new DrinkFormatter(getApplicationContext(), Integer.parseInt(((Magazine)drinks.get(position)).getVolume()));
		volumeView.setText(f.volumeText(true));
		// Shows day, month name and a zero-padded HH:MM, e.g. 9 → "09".
		timeView.setText(String.valueOf(tm.monthDay)+" "+getResources().getStringArray(R.array.month)[tm.month]+" "+padTwoDigits(tm.hour)+":"+padTwoDigits(tm.minute));
		
        f = new DrinkFormatter(getApplicationContext(), maxConc);
        maxConcentrationView.setText(f.concentrationHtml());

		stomachView.setText(String.valueOf(((Magazine)drinks.get(position)).getStomach())+" %");
        reductionView.setText(truncate(c));
        resorptionView.setText(truncate(abs));

        f = new DrinkFormatter(getApplicationContext(), maxConc);
		airConcentrationView.setText(f.proportionHtml());
        f = new DrinkFormatter(getApplicationContext(), m);
		massView.setText(f.ethanolText());
					
		// Only 0 gives gray; (0,10) gives low and [10,20) medium. Everything else falls through to
		// dg_high, including exactly 20 and negatives.
		if (Float.parseFloat(((Magazine)drinks.get(position)).getDegrees()) < 10 && Float.parseFloat(((Magazine)drinks.get(position)).getDegrees()) > 0){
			backgroundLayout.setBackgroundColor((getResources().getColor(R.color.dg_low)));
		}else if (Float.parseFloat(((Magazine)drinks.get(position)).getDegrees()) >= 10 && Float.parseFloat(((Magazine)drinks.get(position)).getDegrees()) < 20){
			backgroundLayout.setBackgroundColor((getResources().getColor(R.color.dg_medium)));
		}else if (Float.parseFloat(((Magazine)drinks.get(position)).getDegrees()) == 0){
			backgroundLayout.setBackgroundColor((getResources().getColor(R.color.bc_gray)));
		}else{
			backgroundLayout.setBackgroundColor((getResources().getColor(R.color.dg_high)));
		}
		// All database reads are done by this point.
		dbMag.close();	
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		updateDetails();
	}
	
	/**
	 * Absorption falls 0.002 per stomach percent, and 0 is treated as 1: stomach 0 gives 0.898, 50
	 * gives 0.8 and 100 gives 0.7.
	 */
	public float calcAbsorption(int stomach){
        if (stomach == 0) stomach = 1;
        return 0.9f - (stomach*0.002f);
    }
	
	/**
	 * Cuts the text to four characters without rounding: 0.81426 becomes "0.81" and 0.898 becomes
	 * "0.89", while "0.8" stays as it is.
	 */
	private String truncate(Object value){
		String text = String.valueOf(value);
		if (text.length() >= 4) text = text.substring(0, 4);
		return text;
	}

	private String padTwoDigits(int i){
		if(String.valueOf(i).length() < 2){
			return "0"+String.valueOf(i);
		}else{
			return String.valueOf(i);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.drink_details, menu);

		// The title is wrapped in a white ForegroundColorSpan, and the up indicator is replaced by
		// a DrinkDetailsCancelableTask drawable.
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		
		Spannable text = new SpannableString(getResources().getString(R.string.drink_details_title_activity));
		text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		actionBar.setTitle(text);
		
		com.b.a.a_2 toolbarDrawable = new DrinkDetailsCancelableTask(this, this);
		toolbarDrawable.a(1f);
		actionBar.setHomeAsUpIndicator(toolbarDrawable);
		
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every case breaks out to the final super call, so even handled items return the
		// superclass result.
		switch (item.getItemId()) {
			case R.id.action_repeat:
				openRepeatDrink();
				break;
			case R.id.action_change:
				openChangeDrink();
				break;
			case R.id.action_delete: {
				// Deletion waits for the confirmation dialog; the button result goes to
				// DrinkDeleteDialogCallback.
				new MaterialDialog.Builder(this)
						.title(getResources().getString(R.string.drink_details_are_you_sure))
						.titleColor(0xFFE51C23)
						.positiveText(getResources().getString(R.string.drink_details_yes))
						.negativeText(getResources().getString(R.string.drink_details_cancel))
						.positiveColorRes(R.color.blue_main)
						.negativeColorRes(R.color.blue_main)
						.widgetColorRes(R.color.blue_main)
						.callback(new DrinkDeleteDialogCallback(this))
						.build()
						.show();
				break;
				}
			case R.id.action_settings:
				Intent intent = new Intent(this, ProfileActivity.class);
				startActivity(intent);
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Copies the entry's name, volume and degrees as string extras for AddDrinkPrefActivity.
	 */
	private void openRepeatDrink(){
		Intent intent = new Intent(this, AddDrinkPrefActivity.class);
		intent.putExtra("name", ((Magazine)drinks.get(position)).getName());
		intent.putExtra("volume", ((Magazine)drinks.get(position)).getVolume());
		intent.putExtra("degrees", ((Magazine)drinks.get(position)).getDegrees());
		startActivity(intent);
	}
	
	private void openChangeDrink(){
		// Passes the same list index, so ChangeMagItemActivity must read the list in the same
		// order.
		Intent intent = new Intent(this, ChangeMagItemActivity.class);
		intent.putExtra("position", position);
		startActivity(intent);
	}

}
