/*
 * Decides, once per server day, whether a daily bonus is due, using the network Date header as its
 * clock instead of the device clock. checkDailyBonus fetches that date, compares it with a stored
 * next-daily-date string and sets bonus flags in the shared fourpics preferences. init must be
 * called first to open those preferences. The stored mark is always written as one day after a
 * server date, in the same pattern and Locale.US that are used to parse it back.
 */
package com.solririo.sol.scratch.wordgame.app;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DailyBonusManager {

	private SharedPreferences prefs;
	private Context context;

	private static DailyBonusManager instance = null;

	/**
	 * Adds one calendar day in the default time zone, so the clock time of day is kept, even
	 * across a daylight-saving change.
	 */
	private Date addOneDay(Date d) {
		Date nextDay = null;
		Calendar cal = Calendar.getInstance();
		cal.setTime(d);
		cal.add(Calendar.DATE, 1); //minus number would decrement the days
		nextDay = cal.getTime();
		return nextDay;
	}
	
	/**
	 * Writes with commit, so the new mark is on disk before the flag updates that follow it.
	 */
	private void storeNextDailyDate(Date serverCurrentDate){
		SimpleDateFormat df = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
		Date dTomor = addOneDay(serverCurrentDate);
		String sTomor = df.format(dTomor);
		prefs.edit().putString("next-daily-date", sTomor).commit();
	}
	
	
	public static DailyBonusManager getInstance() {
		if (instance == null)
			instance = new DailyBonusManager();
		return instance;
	}

	
	/**
	 * Does nothing when fetchServerDate returns null, so offline launches leave every flag as it
	 * was.
	 */
	public void checkDailyBonus(){
		
		String nextDailyDateStr = "";
		SimpleDateFormat df = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz"  , Locale.US);
		Date serverCurrentDate = this.fetchServerDate();
		
		if (serverCurrentDate != null ){
			nextDailyDateStr = prefs.getString("next-daily-date", "");

			// On the first run there is no mark yet, so the next bonus is scheduled one day from
			// now and no bonus is granted.
			if (nextDailyDateStr.length() == 0){
				storeNextDailyDate(serverCurrentDate);
				setDailyBonus(false);
				setDailyBonusCompleted(false);
			}else{
				try {
					Date nextDailyDate = df.parse(nextDailyDateStr);
					
					// after is strict. If the mark is day N at 10:00 and the server reports day N
					// at 10:01, the bonus is set and the mark moves to day N+1 at 10:01. A server
					// time of exactly 10:00 changes nothing.
					if (serverCurrentDate.after(nextDailyDate)){	//if server date is after the stored next daily date
						//reset daily bonus
						setDailyBonus(true);
						storeNextDailyDate(serverCurrentDate);
						setDailyBonusCompleted(false);
					}
					
				} catch (ParseException e) {
					e.printStackTrace();
					// An unparseable stored mark only raises the alert flag and is left in place,
					// so the same parse fails again on the next check.
					setDailyBonusAlert(true);
				
				}	
			}
		}	
	}
	
	public boolean isDailyBonus(){
		return  prefs.getBoolean("daily-bonus" , false);
	}

	/**
	 * Opens a blocking network connection and returns null on any failure: a bad URL, no
	 * connection, or a missing or malformed header. checkDailyBonus treats null as "skip this
	 * check".
	 */
	public Date fetchServerDate(){
		String dateString = new String();
		Date dateObj = null;
		
		SimpleDateFormat df = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
			
		try {

			// The dailybonus.url system property can replace the default host. Only the response's
			// Date header is used.
			URL url = new URL(System.getProperty("dailybonus.url", "http://www.google.com"));
			URLConnection urlCon = url.openConnection();
			dateString = urlCon.getHeaderField("Date");
			
			// A missing header gives null here. parse(null) then throws, and the last catch
			// handles it.
			dateObj = df.parse(dateString);
			
		} catch (MalformedURLException e) {
			
			e.printStackTrace();
			
		} catch (IOException e) {
			
			e.printStackTrace();
			
		} catch (ParseException e) {
	
			e.printStackTrace();
	
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		
		return dateObj;
	}

	public void init(Context context) {
		prefs = context.getSharedPreferences("fourpics", Context.MODE_PRIVATE);
		this.context = context;
		
	}
	
	public void setDailyBonus(boolean value) {
		prefs.edit().putBoolean("daily-bonus", value).commit();
	}
	
	public void setDailyBonusAlert(boolean value) {
		prefs.edit().putBoolean("daily-bonus-alert", value).commit();
	}

	public void setDailyBonusCompleted(boolean value) {
		prefs.edit().putBoolean("daily-bonus-completed", value).commit();
	}
	
	
}
