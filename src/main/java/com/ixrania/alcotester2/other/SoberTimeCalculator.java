/*
 * Estimates the current blood alcohol level and the time until sober from the stored drinks and
 * the profile preferences (sex, weight, height, elimination speeds). estimate keeps only drinks
 * taken within the last 50 hours and not in the future, and carries an alcohol level and a sober
 * moment from one drink to the next. It then recomputes the sober moment from the last counted
 * drink and, if that moment is still ahead, derives three hour estimates. getEstimates returns the
 * five-element result unchanged and getSoberTime reads index 4; the fields keep the last call's
 * values.
 */
package com.ixrania.alcotester2.other;

import android.content.SharedPreferences;
import android.text.format.Time;

import com.ixrania.alcotester2.magazine.Magazine;
import com.ixrania.alcotester2.magazine.MagazineDao;

import java.util.List;

public class SoberTimeCalculator {

	long soberTimeMillis;
	float soberHoursMax;
	float soberHoursMid;
	float soberHoursMin;
	float bloodAlcohol;
	
	public Object[] getEstimates(SharedPreferences prefs, MagazineDao dao){
		return estimate(prefs, dao);
	}
	
	public long getSoberTime(SharedPreferences prefs, MagazineDao dao){
		// Index 4 holds a Long, so its text parses back into the sober moment in milliseconds.
		return Long.parseLong(estimate(prefs, dao)[4].toString());
	}
	
	public Object[] estimate(SharedPreferences prefs, MagazineDao dao){
		 dao.open();
		 List <Magazine> drinks = dao.listMagazines();
		 bloodAlcohol = 0;
		 Time time = new Time();
		 time.setToNow();
		 Long currentTime = time.toMillis( true );
		 Magazine lastDrink = null;
         float distributionFactor = 0.0f;
         
         //вычисление объема распределения
         switch ( prefs.getInt( "sex", 1 ) ) {
         case 1:
                 distributionFactor = 0.31608f 
                                 - 0.004821f * Float.parseFloat( String.valueOf( prefs.getInt( "weight", 60) ))
                                 + 0.004632f * Float.parseFloat( String.valueOf( prefs.getInt( "height", 170 )));
                 break;
         default:
                 distributionFactor = 0.31223f 
                                 - 0.006446f * Float.parseFloat( String.valueOf( prefs.getInt( "weight", 60 ) ))
                                 + 0.004466f * Float.parseFloat( String.valueOf( prefs.getInt( "height", 170 )));
                 break;
         }
         
         soberTimeMillis = 0;
         float previousAlcohol = 0;
         for(int i = 0; i < drinks.size(); i++){
        	 //вычисление содержимого алкоголя в крови в данный момент в зависимости от времени употребления
        	 if((currentTime - drinks.get(i).getDateOff())/(1000 * 60 * 60f) < 50 && (currentTime - drinks.get(i).getDateOff() >= 0)){
	
	         	 float volume = Float.parseFloat(drinks.get(i).getVolume());
	        	 // Ethanol per kg: degrees * ml * 0.79 / 100 / weight / distributionFactor * stomach ratio.
	        	 // Example: 100 ml at 40, weight 60, distributionFactor 0.81426, stomach 0 gives 31.6 g / 60 /
	        	 // 0.81426 * 0.898 ≈ 0.58.
	        	 float ethanol = Float.parseFloat(drinks.get(i).getDegrees()) * volume * 0.79f / 100 / Float.parseFloat(String.valueOf((prefs.getInt( "weight", 60 )))) / distributionFactor * getAlcoholRatio(drinks.get(i).getStomach());
	        	 
	        	 // первый напиток
	        	 if(i == 0){
	        		 //время трезвости
	        		 soberTimeMillis = (long)(((ethanol/0.15) + 0.75)*(1000 * 60 * 60) + drinks.get(i).getDateOff());
	        		 //текущее содержимое алкоголя в крови
	        		 bloodAlcohol = ethanol;
	        		 previousAlcohol = ethanol;
	        	 }
	        	 
	        	 // все остальные напитки
	        	 
	        	 //если напиток выпит не раньше времени трезвости
	        	 
	        	 if(drinks.get(i).getDateOff() >= soberTimeMillis && i != 0){
	        		 
	        		 //следует рассчитать время до выведения процентного содержания алкоголя в крови, с момента последней выпитой дозы
	        		 //прибавить это время к текущему
	        		 
	        		 soberTimeMillis = (long)(drinks.get(i).getDateOff() + (1000 * 60 * 60f)*((ethanol / 0.15f) + 0.75f));
	        		 // A drink taken at or after the running sober moment starts a new episode, so
	        		 // the level becomes this dose alone.
	        		 bloodAlcohol = ethanol;
	        		 previousAlcohol = ethanol;         		 
	        	 }
	        	 
	        	 // время выпитого напитка меньше чем время трезвости
	        	 // рассчитываем концентрацию алкоголя, добавляем, прибавляем время выведения
	        	 else if(drinks.get(i).getDateOff() < soberTimeMillis && i != 0){
	        		 
	        		 //общее количество алкоголя в крови с учетом выведенной части
	        		 bloodAlcohol = previousAlcohol + ethanol - ((drinks.get(i).getDateOff() - drinks.get(i-1).getDateOff())*0.1f / (1000 * 60 * 60f));
	        		 //если прежний алкоголь полностью вывелся, учитываем только новую дозу
	        		 if(bloodAlcohol <= 0.0f) bloodAlcohol = ethanol;
	        		 // Example: a previous level of 0.5, a new dose of 0.3 and 2 hours between
	        		 // records give 0.5 + 0.3 - 0.2 = 0.6, and the sober moment is 0.6 / 0.15 +
	        		 // 0.75 = 4.75 hours after this drink.
	        		 previousAlcohol = bloodAlcohol;
	        		 
	        		 //время трезвости
	        		 soberTimeMillis = (long) ((bloodAlcohol / 0.15 + 0.75)*(1000 * 60 * 60)+ (drinks.get(i).getDateOff()));
	        		 
	        	 }
	        	 
	        	 // Ends as the latest counted drink, which anchors every formula below.
	        	 lastDrink = drinks.get(i);
        	 }
	     }
         
         // The sober moment becomes the later of level / speedOutMin plus one offset and level /
         // speedOutMax plus a larger one. The offsets are 0.5 and 1 hour when stomach is under 60
         // and the level is non-zero, otherwise 1 and 2 hours. Example: level 0.6, speeds 0.1 and
         // 0.2, stomach 30 give 6.5 h against 4 h, so 6.5 h.
         if(drinks.size() > 0 && lastDrink != null){
        	 
	         if(lastDrink.getStomach() < 60 && bloodAlcohol != 0){
	        	 soberTimeMillis = (long) ((bloodAlcohol / prefs.getFloat("speedOutMin", 0.1f) + 0.5)*(1000 * 60 * 60)+ (lastDrink.getDateOff()));
	        	 if((long) ((bloodAlcohol / prefs.getFloat("speedOutMax", 0.2f) + 1)*(1000 * 60 * 60) + (lastDrink.getDateOff())) > soberTimeMillis){
	        		 soberTimeMillis = (long) ((bloodAlcohol / prefs.getFloat("speedOutMax", 0.2f) + 1)*(1000 * 60 * 60) + (lastDrink.getDateOff()));
	        	 }
	         }
	         else{
	        	 soberTimeMillis = (long) ((bloodAlcohol / prefs.getFloat("speedOutMin", 0.1f) + 1)*(1000 * 60 * 60) + (lastDrink.getDateOff()));
	        	 if((long) ((bloodAlcohol / prefs.getFloat("speedOutMax", 0.2f) + 2)*(1000 * 60 * 60) + (lastDrink.getDateOff())) > soberTimeMillis){
	        		 soberTimeMillis = (long) ((bloodAlcohol / prefs.getFloat("speedOutMax", 0.2f) + 2)*(1000 * 60 * 60) + (lastDrink.getDateOff()));
	        	 }
	         }
         }
         else soberTimeMillis = 0;
         
         // Hour estimates are computed only while that moment is still ahead of now; otherwise the
         // level is set to 0 and the hour fields are left as they were.
         if(soberTimeMillis > currentTime){
        	 
	        // Each estimate is the hours from now to last drink + level / speed + offset, using
	        // speedOutMax, speedOutMid and speedOutMin (defaults 0.2, 0.15 and 0.1).
	        // soberTimeMillis ends holding the speedOutMin moment, which index 4 returns.
	        if(lastDrink.getStomach() < 60 && bloodAlcohol != 0){
	        	soberTimeMillis = (long) ((bloodAlcohol / prefs.getFloat("speedOutMax", 0.2f) + 1)*(1000 * 60 * 60)+ (lastDrink.getDateOff()));
		        soberHoursMax = (soberTimeMillis - currentTime)/(1000 * 60 * 60f);
		        soberTimeMillis = (long) ((bloodAlcohol / prefs.getFloat("speedOutMid", 0.15f) + 0.75)*(1000 * 60 * 60)+ (lastDrink.getDateOff()));
		        soberHoursMid = (soberTimeMillis - currentTime)/(1000 * 60 * 60f);
		        soberTimeMillis = (long) ((bloodAlcohol / prefs.getFloat("speedOutMin", 0.1f) + 0.5)*(1000 * 60 * 60) + (lastDrink.getDateOff()));
		        soberHoursMin = (soberTimeMillis - currentTime)/(1000 * 60 * 60f);
	        }
	        else{
	        	soberTimeMillis = (long) ((bloodAlcohol / prefs.getFloat("speedOutMax", 0.2f) + 2)*(1000 * 60 * 60) + (lastDrink.getDateOff()));
	        	soberHoursMax = (soberTimeMillis - currentTime)/(1000 * 60 * 60f);
	        	soberTimeMillis = (long) ((bloodAlcohol / prefs.getFloat("speedOutMid", 0.15f) + 1.5)*(1000 * 60 * 60) + (lastDrink.getDateOff()));
	        	soberHoursMid = (soberTimeMillis - currentTime)/(1000 * 60 * 60f);
	        	soberTimeMillis = (long) ((bloodAlcohol / prefs.getFloat("speedOutMin", 0.1f) + 1)*(1000 * 60 * 60) + (lastDrink.getDateOff()));
	        	soberHoursMin = (soberTimeMillis - currentTime)/(1000 * 60 * 60f);
	        }
	        
	        //меньшее из крайних значений ставится первым
	        if(soberHoursMax > soberHoursMin){
	        	float temp;
	        	
	        	temp = soberHoursMax;
	        	soberHoursMax = soberHoursMin;
	        	soberHoursMin = temp;
	        }
	        // All three estimates move 0.6 hours earlier before the clamp at zero.
	        soberHoursMin -= 0.6f;
	    	soberHoursMax -= 0.6f;
	    	soberHoursMid -= 0.6f;
	    	//отрицательные значения приводятся к 0
	    	if(soberHoursMax < 0) soberHoursMax = 0;
	    	if(soberHoursMid < 0) soberHoursMid = 0;
	    	if(soberHoursMin < 0) soberHoursMin = 0;
	    	
	    	//уменьшение уровня с учетом времени, прошедшего после последнего напитка
        	bloodAlcohol -= 0.1f*((currentTime - lastDrink.getDateOff() - 0.5f)/(1000 * 60 * 60f));
         }
         else{
        	 bloodAlcohol = 0;
         }
         
         // [0] is the level as a Float, [1] to [3] are hours with [1] the smaller extreme after
         // the swap, and [4] is the sober moment as a Long.
         Object[] estimates = new Object[5];
         estimates[0] = bloodAlcohol;
         estimates[1] = soberHoursMax;
         estimates[2] = soberHoursMid;
         estimates[3] = soberHoursMin;
         estimates[4] = soberTimeMillis;

         return estimates;
	}
	
	/**
	 * Multiplier applied to each dose: 0.9 - 0.002 × stomach, with 0 treated as 1, so a stomach
	 * value of 50 gives 0.8.
	 */
	public float getAlcoholRatio(int stomach){
		if(stomach == 0) stomach = 1;
		return (0.9f - stomach*0.002f);
	}
}
