/*
 * Builds display rows of drinking statistics from the stored drink records: an eight-entry summary
 * and per-day, per-week and per-month ethanol listings. Each public method opens the DAO and
 * reloads the record list into the shared drinks field, which the private helpers then read. The
 * code treats the first record as the earliest and the last as the latest, and it needs at least
 * one record because it indexes element 0. getSummary runs its accumulation passes (sums, day
 * statistics, longest gap) before the text builders, because those builders only read the fields
 * the passes set. Every row is a two-string array.
 */
package com.ixrania.alcotester2.other;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.Time;

import com.ixrania.alcotester2.magazine.Magazine;
import com.ixrania.alcotester2.magazine.MagazineDao;
import com.ixrania.alkotester.R;

import java.util.List;

public class DrinkStatistics {
	
	private Context context;
	private MagazineDao drinkStore;
	/**
	 * Reloaded by each public method; the helpers index into it and compare neighbouring records
	 * by getDateOff.
	 */
	List <Magazine> drinks;
	private float totalVolume;
	private float totalAlcohol;
	private String longestGapRange;
	private String maxDayVolumeDate;
	private String maxAlcoholDate;
	/**
	 * Calendar days from the first record's day through today inclusive, set by computeDayStats.
	 */
	private int dayCount;
	/**
	 * Number of distinct calendar days that have at least one record.
	 */
	private int drinkDays;
	private int longestGapDays;
	/**
	 * Largest single-day sums of volume and of alcohol (volume times degrees / 100), in the units
	 * the records store.
	 */
	private int maxDayVolume;
	private int maxDayAlcohol;
	/**
	 * Index in drinks where the next formatWeekVolume scan begins; it moves past each record
	 * already counted, so consecutive weeks do not count a record twice.
	 */
	private int nextIndex = 0;
	
	public DrinkStatistics(Context context, MagazineDao dao){
		this.drinkStore = dao;
		this.context = context;
	}
	
	/**
	 * Fills eight String pairs in a fixed order: total volume, pure alcohol, average per calendar
	 * day, average per drinking day, heaviest-volume day, heaviest-alcohol day, abstinent days and
	 * longest gap.
	 */
	public Object[] getSummary(){
		drinkStore.open();
		drinks = drinkStore.listMagazines();
		Object[] summary = new Object[8];
		sumVolumes();
		sumAlcohol();
		computeDayStats();
		computeLongestGap();
		summary[0] = getTotalDrinksText();
		summary[1] = getPureAlcoholText();
		summary[2] = getAveragePerDay();
		summary[3] = getAveragePerDrinkingDay();
		summary[4] = getMaxVolumeDay();
		summary[5] = getMaxAlcoholDay();
		summary[6] = getAbstinentDays();
		summary[7] = getLongestGap();
		
		return summary;
	}
	
	public Object[] getDailyStats(){
		drinkStore.open();
		drinks = drinkStore.listMagazines();
		drinkDays = 0;
		int i;
		Time currentTime = new Time();
		Time recordTime = new Time();
		currentTime.setToNow();
		recordTime.set(drinks.get(0).getDateOff());
		Long recordTimeMillis = drinks.get(0).getDateOff();
		// Row count is the whole days from the first record to now, plus one. The first record's
		// hour and minute are added before the integer division. Example: a first record 30 hours
		// ago at 10:00 gives (30 + 10) h / 24 = 1, plus 1, so 2 rows.
		int dayCount = (int)((currentTime.toMillis(true) - recordTimeMillis + (recordTime.hour*60*60*1000) + (recordTime.minute*1000*60))/(24*60*60*1000)) + 1;
		Object [] dayStats = new Object[dayCount]; 
		
		for(i = 0; i < dayCount; i++){
			String[] dayInfo = new String[2];
			// Row i is i whole days after the first record's moment; the L suffix keeps the
			// product in long, so a large i cannot overflow int.
			recordTime.set(recordTimeMillis + (i*24*60*60*1000L));
			// DD.MM.YYYY text; Time.month is 0-based, hence the +1.
			dayInfo[0] = padTwoDigits(recordTime.monthDay) + "." + padTwoDigits(recordTime.month + 1) + "." + String.valueOf(recordTime.year);
			dayInfo[1] = "";
			// Looks for any record on this row's date and passes it to formatDayVolume, which sums
			// the whole day, so one match is enough and break ends the search. A day with no
			// record keeps an empty string.
			for(Magazine item : drinks){
				currentTime.set(item.getDateOff());
				if(currentTime.monthDay == recordTime.monthDay && currentTime.month == recordTime.month && currentTime.year == recordTime.year){
					dayInfo[1] = formatDayVolume(currentTime);
					break;
				}
			}
			dayStats[i] = dayInfo;
		}
		return dayStats;
	}
	
	/**
	 * Weekly rows, starting on the Monday of the first record's week; Time.weekDay counts from
	 * Sunday = 0, so a Sunday goes back 6 days.
	 */
	public Object[] getWeeklyStats(){
		drinkStore.open();
		drinks = drinkStore.listMagazines();
		String[] weekInfo;
		Time recordTime = new Time();
		recordTime.set(drinks.get(0).getDateOff());
		// Steps back to the Monday of the first record's week and keeps the time of day. Example:
		// a Wednesday has weekDay 3, so (3 + 6) % 7 = 2 days back.
		Long recordTimeMillis = drinks.get(0).getDateOff() - ((recordTime.weekDay + 6) % 7 * 24*60*60*1000);
		recordTime.setToNow();
		Long currentTimeMillis = recordTime.toMillis(true);
		Long timeDiff = currentTimeMillis - recordTimeMillis;
		// Counts the full weeks from that Monday to now; the array gets one extra slot for the
		// unfinished current week.
		Long weeksCount = timeDiff/(24*60*60*1000*7);
		int weeksFullCount = (int) Math.floor(weeksCount);
		Object [] weeksStats = new Object[weeksFullCount + 1];
		String startDay;
		
		//расчет первой недели, которая может быть неполной
		weekInfo = new String[2];
		recordTime.set(recordTimeMillis);
		startDay = padTwoDigits(recordTime.monthDay) + "." + padTwoDigits(recordTime.month + 1) + "." + String.valueOf(recordTime.year);
		weekInfo[0] = startDay;
		// A week's cutoff is six days after its start; formatWeekVolume counts records up to and
		// including that calendar day.
		recordTime.set(recordTimeMillis + (6*24*60*60*1000));
		String volume = formatWeekVolume(recordTime);

		weekInfo[1] = volume;
		weeksStats[0] = weekInfo;
		
		//теперь всё остальное
		boolean isLimitReached = false;
		int weekIndex = 0;
		while(isLimitReached == false){
			weekInfo = new String[2];
			recordTimeMillis += (24*60*60*1000*7);
			recordTime.setToNow();
			currentTimeMillis = recordTime.toMillis(true);
			// The array length is the real bound: the loop ends when weekIndex + 1 reaches
			// weeksStats.length or when the week before this start lies after now.
			if(recordTimeMillis - (24*60*60*1000*7) <= currentTimeMillis && weekIndex + 1 != weeksStats.length){
				recordTime.set(recordTimeMillis);
				startDay = padTwoDigits(recordTime.monthDay) + "." + padTwoDigits(recordTime.month + 1) + "." + String.valueOf(recordTime.year);
				weekInfo[0] = startDay;
				recordTime.set(recordTimeMillis + (6*24*60*60*1000));
				volume = formatWeekVolume(recordTime);
				weekInfo[1] = volume;
				weeksStats[weekIndex + 1] = weekInfo;
			}
			else{ 
				isLimitReached = true;
			}
			
			weekIndex++;
		}
		return weeksStats;
	}
	
	public Object[] getMonthlyStats(){
		drinkStore.open();
		drinks = drinkStore.listMagazines();
		drinkDays = 0;
		Object [] monthStats;
		Time currentTime = new Time();
		Time recordTime = new Time();
		currentTime.setToNow();
		recordTime.set(drinks.get(0).getDateOff());
		
		// определить количество месяцев
		int monthCount = getMonthCount();
		//получить данные по каждому месяцу
		monthStats = new Object[monthCount];
		
		// Row 0 uses the first record's month; each later row asks getNextMonthStart for the 1st
		// of the following month, and a null from it ends the loop with the remaining slots unset.
		for (int i = 0; i < monthCount; i++) {
			String[] monthInfo = new String[2];
			if (i != 0) {
				recordTime = getNextMonthStart(recordTime.toMillis(true), drinks.get(drinks.size() - 1).getDateOff());
				if (recordTime == null)
					break;
			}
			monthInfo[0] = padTwoDigits(recordTime.month + 1) + "."
					+ String.valueOf(recordTime.year);
			monthInfo[1] = "";
			// Every record in the month calls formatMonthVolume, which sums the whole month, so
			// later matches only rewrite the same text.
			for (Magazine item : drinks) {
				currentTime.set(item.getDateOff());
				if (currentTime.month == recordTime.month
						&& currentTime.year == recordTime.year) {
					monthInfo[1] = formatMonthVolume(currentTime);
				}
			}
			monthStats[i] = monthInfo;
		}
		
		return monthStats;
	}

	/**
	 * Inclusive count of calendar months from the first record's month to the last record's month.
	 */
	private int getMonthCount() {
		Time firstRecord = new Time();
		Time lastRecord = new Time();
		firstRecord.set(drinks.get(0).getDateOff());
		lastRecord.set(drinks.get(drinks.size()-1).getDateOff());
		int monthDiff;
		
		if (firstRecord.year == lastRecord.year) {
			monthDiff = lastRecord.month
					- firstRecord.month + 1;
		} else {
			// Example: first record in March (month 2) and last in January (month 0) of the next
			// year give 12 - 2 + 0 + 0 + 1 = 11 months.
			monthDiff = 12 - firstRecord.month + lastRecord.month
					+ 12 * ((lastRecord.year - firstRecord.year) - 1) + 1;
		}
		return monthDiff;
	}

	/**
	 * Sums degrees × volume × 0.79 / 100 over the records in the given month and year; a zero
	 * total returns an empty string, so the row shows no value.
	 */
	private String formatMonthVolume(Time time) {
		Time currentTime = new Time();
		float volume = 0;

		for (Magazine item : drinks) {
			currentTime.set(item.getDateOff());
			if (time.month == currentTime.month
					&& time.year == currentTime.year) {
				
				float drink = Float.parseFloat(item.getVolume());
				volume += Float.parseFloat(item.getDegrees()) * drink * 0.79f / 100f;
				
			}
		}
		if (volume == 0.0f)
			return "";
		
		DrinkFormatter formatter = new DrinkFormatter(context, Float.valueOf(volume));
		
		return formatter.ethanolText();
	}

	/**
	 * Returns midnight on the 1st of the month after recordTimeMillis, rolling December (month 11)
	 * over to January of the next year, or null if that moment falls after the last drink.
	 */
	private Time getNextMonthStart(Long recordTimeMillis, Long last) {
		Time recordTime = new Time();
		Time lastDrink = new Time();
		int month;
		int year;

		recordTime.set(recordTimeMillis);
		lastDrink.set(last);
		
		if (recordTime.month < 11) {
			month = recordTime.month + 1;
			year = recordTime.year;
		} else {
			month = 0;
			year = recordTime.year + 1;
		}
		recordTime.set(1, month, year);
		
		if (recordTime.toMillis(true) > lastDrink.toMillis(true))
			return null;
		
		return recordTime;
	}
	
	/**
	 * Sums, from nextIndex on, each record whose date falls on or before the cutoff day, comparing
	 * year first and then day of year. Each counted record advances nextIndex past itself. A week
	 * with nothing returns an empty string.
	 */
	private String formatWeekVolume(Time time){
		Time currentTime = new Time();
		int i;
		
		float volume = 0;
		for(i = nextIndex; i < drinks.size(); i++){
			currentTime.set(drinks.get(i).getDateOff());
			
			if(currentTime.year < time.year || (currentTime.year == time.year && currentTime.yearDay <= time.yearDay)){
				
				float drink = Float.parseFloat(drinks.get(i).getVolume());
				volume += Float.parseFloat(drinks.get(i).getDegrees())*drink*0.79f/100f;
				nextIndex = i + 1;
			}
		}
		if(volume == 0.0f) return "";
		return new DrinkFormatter(context, Float.valueOf(volume)).ethanolText();
	}
	
	/**
	 * Uses the same per-record formula, limited to one calendar day; unlike the week and month
	 * versions, it formats even a zero total.
	 */
	private String formatDayVolume(Time time){
		Time currentTime = new Time();
		float volume = 0;
		
		for(Magazine item : drinks){
			currentTime.set(item.getDateOff());
			
			if(time.monthDay == currentTime.monthDay && time.month == currentTime.month && time.year == currentTime.year){
				
				float drink = Float.parseFloat(item.getVolume());
				volume += Float.parseFloat(item.getDegrees())*drink*0.79f/100f;
			}
		}
		
		return new DrinkFormatter(context, Float.valueOf(volume)).ethanolText();
	}
	
	
	
	/**
	 * Volumes are stored as strings; a non-numeric one makes parseFloat throw
	 * NumberFormatException.
	 */
	private void sumVolumes(){
		for(Magazine entry : drinks){
			totalVolume += Float.parseFloat(entry.getVolume());
		}
	}
	
	private String[] getTotalDrinksText(){
		String[] drinksText = new String[2];
		
		//чтение настроек
		SharedPreferences prefs = context.getSharedPreferences("ProfilePref", Context.MODE_PRIVATE);
		
		// When the volume_drinks_list preference is 0 and the total exceeds 1000, the total is
		// shown with a comma and two floored decimals. Example: 2345 gives 2 and floor(0.345 ×
		// 100) = 34, so "2,34" plus the dimension_l text.
		if(totalVolume > 1000 && prefs.getInt("volume_drinks_list", 0) == 0){
			drinksText[0] = String.valueOf((int)Math.floor(totalVolume/1000)) + "," + String.format("%02d", (int)Math.floor(totalVolume/1000%1*100)) + context.getResources().getString(R.string.dimension_l);
		}
		else drinksText[0] = new DrinkFormatter(context, (int)totalVolume).volumeText(true);
		
		// The second entry is the number of records.
		drinksText[1] = String.valueOf(drinks.size()) + context.getResources().getString(R.string.statistic_drinks);
		
		return drinksText;
	}
	
	/**
	 * Pure alcohol volume per record is volume × degrees / 100, so 500 at 5 degrees adds 25.
	 */
	private void sumAlcohol(){
		for(Magazine entry : drinks){
			totalAlcohol += Float.parseFloat(entry.getVolume())*Float.parseFloat(entry.getDegrees())/100f;
		}
	}
	
	private String[] getPureAlcoholText(){
		String[] alcoholText = new String[2];
		
		//чтение настроек
		SharedPreferences prefs = context.getSharedPreferences("ProfilePref", Context.MODE_PRIVATE);
		
		if(totalAlcohol > 1000 && prefs.getInt("volume_drinks_list", 0) == 0){
			alcoholText[0] = String.valueOf((int)Math.floor(totalAlcohol/1000)) + "," + String.format("%02d", (int)Math.floor(totalAlcohol/1000%1*100)) + context.getResources().getString(R.string.dimension_l);
		}
		else alcoholText[0] = new DrinkFormatter(context, (int)totalAlcohol).volumeText(true);
		
		// Mass text is totalAlcohol × 0.79 with one floored decimal: 25 gives 19.75, shown as
		// "19,7" plus the dimension_g text.
		alcoholText[1] = String.valueOf((int)Math.floor((totalAlcohol*0.79f))) + "," + String.valueOf((int)Math.floor((totalAlcohol*0.79f)%1*10)) + context.getResources().getString(R.string.dimension_g);

		return alcoholText;
	}
	
	/**
	 * Walks the list and starts new sums when the calendar day changes. The maxima are checked
	 * after each entry, so a day's sums already include it and its date is that entry's.
	 */
	private void computeDayStats(){
		Time recordTime = new Time();
		Time firstRecord = new Time();
		Time currentTime = new Time();
		int volumeDaySum = 0;
		int alcoholDaySum = 0;
		drinkDays = 0;
		maxDayVolume = 0;
		int prevDay = -1;
		int prevMonth = -1;
		int prevYear = -1;
		
		for(int i = 0; i < drinks.size(); i++){
			
			recordTime.set(drinks.get(i).getDateOff());
			
			// A new day starts when the day, month or year differs from the previous record's; the
			// -1 starting values make the first record always open a day.
			if(recordTime.monthDay != prevDay || recordTime.month != prevMonth || recordTime.year != prevYear){
				prevDay = recordTime.monthDay;
				prevMonth = recordTime.month;
				prevYear = recordTime.year;
				drinkDays++;
				volumeDaySum = 0;
				alcoholDaySum = 0;
			}

			volumeDaySum += Integer.parseInt(drinks.get(i).getVolume());
			float drink = Float.parseFloat(drinks.get(i).getVolume());
			// The compound assignment converts each float result back to int, so the day's alcohol
			// sum holds whole units.
			alcoholDaySum += Float.parseFloat(drinks.get(i).getDegrees()) * drink / 100;
			//проверка на максимальный объем выпитого
			if(volumeDaySum > maxDayVolume){
				maxDayVolume = volumeDaySum;
				maxDayVolumeDate = recordTime.monthDay + " " + context.getResources().getStringArray(R.array.month_full)[recordTime.month] + " " + recordTime.year + context.getResources().getString(R.string.statistic_year_y);
			}
			//проверка на максимальное количество алкоголя
			if(alcoholDaySum > maxDayAlcohol){
				maxDayAlcohol = alcoholDaySum;
				maxAlcoholDate = recordTime.monthDay + " " + context.getResources().getStringArray(R.array.month_full)[recordTime.month] + " " + recordTime.year + context.getResources().getString(R.string.statistic_year_y);
			}
		}

		currentTime.setToNow();
		firstRecord.set(drinks.get(0).getDateOff());
		// Subtracts the first record's hour and minute (seconds remain) to reach its day start,
		// then counts whole days to now plus one. Example: a first record at 22:30 yesterday and
		// now at 08:00 give 32 h / 24 = 1, so 2 days.
		Long recordTimeMillis = firstRecord.toMillis(true) - (firstRecord.hour*60*60*1000) - (firstRecord.minute*1000*60);
		dayCount = (int)((currentTime.toMillis(true) - recordTimeMillis)/(24*60*60*1000)) + 1;
	}
	
	/**
	 * Finds the longest gap between consecutive records; for the last record it measures to now,
	 * so an ongoing break counts. Only a strictly larger gap replaces the current one, so ties
	 * keep the earlier gap. longestGapRange stays unset if no gap reaches one day.
	 */
	private void computeLongestGap(){
		int i;
		Time recordTime = new Time();
		longestGapDays = 0;
		
		for(i = 0; i < drinks.size(); i++){
			if(i != drinks.size() - 1){
				
				// Integer division drops partial days, so records 47 hours apart count as 1.
				int timeDiff = (int) ((drinks.get(i+1).getDateOff() - drinks.get(i).getDateOff())/(24*60*60*1000));
				
				if(timeDiff > longestGapDays){
					longestGapDays = timeDiff;
					recordTime.set(drinks.get(i).getDateOff());
					longestGapRange = recordTime.monthDay + " " + context.getResources().getStringArray(R.array.month_full)[recordTime.month] + " " + recordTime.year + context.getResources().getString(R.string.statistic_year_y) + " - ";
					recordTime.set(drinks.get(i+1).getDateOff());
					longestGapRange += recordTime.monthDay + " " + context.getResources().getStringArray(R.array.month_full)[recordTime.month] + " " + recordTime.year + context.getResources().getString(R.string.statistic_year_y);
				}
			}
			
			else{
				recordTime.setToNow();
				int timeDiff = (int) ((recordTime.toMillis(true) - drinks.get(i).getDateOff())/(24*60*60*1000));
				
				if(timeDiff > longestGapDays){
					longestGapDays = timeDiff;
					recordTime.set(drinks.get(i).getDateOff());
					longestGapRange = recordTime.monthDay + " " + context.getResources().getStringArray(R.array.month_full)[recordTime.month] + " " + recordTime.year + context.getResources().getString(R.string.statistic_year_y) + " - ";
					recordTime.setToNow();
					longestGapRange += recordTime.monthDay + " " + context.getResources().getStringArray(R.array.month_full)[recordTime.month] + " " + recordTime.year + context.getResources().getString(R.string.statistic_year_y);
				}
			}
		}
	}
	
	/**
	 * Mean ethanol per calendar day is totalAlcohol / dayCount × 0.79, so sumAlcohol and
	 * computeDayStats must already have run.
	 */
	private String[] getAveragePerDay(){
		String[] statistics = new String[2];
		
		DrinkFormatter formatter = new DrinkFormatter(context, Float.valueOf((totalAlcohol/dayCount)*0.79f));
		
		statistics[0] = formatter.ethanolText() + context.getResources().getString(R.string.statistic_days_d);
		statistics[1] = String.valueOf(dayCount) + context.getResources().getString(R.string.statistic_days);
		
		return statistics;
	}
	
	private String[] getAveragePerDrinkingDay(){
		String[] statistics = new String[2];

		DrinkFormatter formatter = new DrinkFormatter(context, Float.valueOf((totalAlcohol/drinkDays)*0.79f));
		
		statistics[0] = formatter.ethanolText() + context.getResources().getString(R.string.statistic_days_d);
		statistics[1] = String.valueOf(drinkDays) + context.getResources().getString(R.string.statistic_days);
		
		return statistics;
	}
	
	private String[] getMaxVolumeDay(){
		String[] statistics = new String[2];
		
		//чтение настроек
		SharedPreferences prefs = context.getSharedPreferences("ProfilePref", Context.MODE_PRIVATE);
		
		if(maxDayVolume > 1000 && prefs.getInt("volume_drinks_list", 0) == 0){
			// maxDayVolume is an int, so both divisions are integer divisions: 2345 gives 2 and 23
			// % 10 = 3, shown as "2,3".
			statistics[0] = String.valueOf((int)Math.floor(maxDayVolume/1000)) + "," + String.valueOf((int)Math.floor(maxDayVolume/100%10)) + context.getResources().getString(R.string.dimension_l);
		}
		else statistics[0] = new DrinkFormatter(context, maxDayVolume).volumeText(true);
		
		statistics[1] = maxDayVolumeDate;
		
		return statistics;
	}
	
	private String[] getMaxAlcoholDay(){
		String[] statistics = new String[2];
		
		//чтение настроек
		SharedPreferences prefs = context.getSharedPreferences("ProfilePref", Context.MODE_PRIVATE);
		
		// This value is governed by the ethanol_list preference rather than volume_drinks_list;
		// the other branch converts the day's alcohol with 0.79.
		if(maxDayAlcohol > 1000 && prefs.getInt("ethanol_list", 0) == 0){
			statistics[0] = String.valueOf((int)Math.floor(maxDayAlcohol/1000)) + "," + String.valueOf((int)Math.floor(maxDayAlcohol/100%10)) + context.getResources().getString(R.string.dimension_l);
		}
		else  statistics[0] = new DrinkFormatter(context, Float.valueOf(maxDayAlcohol*0.79f)).ethanolText();
		
		statistics[1] = maxAlcoholDate;
		
		return statistics;
	}
	
	/**
	 * Counts days without records as dayCount - drinkDays, clamped to 0, with a floored integer
	 * percent of calendar days. Example: 30 days with 12 drinking days give 18 days and 1800 / 30
	 * = 60 %.
	 */
	private String[] getAbstinentDays(){
		String[] statistics = new String[2];
		
		if((dayCount - drinkDays) < 0){
			statistics[0] = "0" + context.getResources().getString(R.string.statistic_days);
			statistics[1] = "0 %";
		}
		else{
			statistics[0] = String.valueOf(dayCount - drinkDays) + context.getResources().getString(R.string.statistic_days);
			statistics[1] = String.valueOf((int)Math.floor(((dayCount - drinkDays)*100)/dayCount)) + " %";
		}
		
		return statistics;
	}
	
	private String[] getLongestGap(){
		String[] statistics = new String[2];
		
		statistics[0] = String.valueOf(longestGapDays) + context.getResources().getString(R.string.statistic_days);
		statistics[1] = longestGapRange;
		
		return statistics;
	}
	
	/**
	 * Prefixes one zero to a one-character number, so 7 becomes "07".
	 */
	private String padTwoDigits(int num){
		String numText = String.valueOf(num);
		if (numText.length() < 2) numText = "0" + String.valueOf(num);
		return numText;
	}
}
