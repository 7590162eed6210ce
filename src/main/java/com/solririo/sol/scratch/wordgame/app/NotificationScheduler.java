/*
 * Schedules two reminder notifications that reveal the current solution, first its first letter
 * and later the whole word. It uses AlarmManager broadcasts to NotificationReceiver with request
 * codes 1 and 2. The two delays and the solution are kept in the fourpics preferences, so a later
 * schedule reuses the same delays. cancelNotifications removes the alarms, any shown notifications
 * and those stored values. init must run before either method, because both use the saved context.
 */
package com.solririo.sol.scratch.wordgame.app;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.Random;

public class NotificationScheduler {

	private Context context;
	private SharedPreferences prefs;
	
	private static NotificationScheduler instance = null;
	
	public static NotificationScheduler getInstance() {
		if (instance == null)
			instance = new NotificationScheduler();
		return instance;
	}
	
	
	public void init(Context context) {
		prefs = context.getSharedPreferences("fourpics", Context.MODE_PRIVATE);
		this.context = context;
	}
	
	/**
	 * Intent matching for PendingIntent ignores extras, so intents without the message extras
	 * still match the alarms set with request codes 1 and 2.
	 */
	public final void cancelNotifications() {

		Intent intent = new Intent(context, NotificationReceiver.class);
		PendingIntent pi = PendingIntent.getBroadcast(context, 1,
				intent, 0);
		PendingIntent pi2 = PendingIntent.getBroadcast(context, 2,
				intent, 0);
		AlarmManager mAlarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		mAlarmManager.cancel(pi);
		mAlarmManager.cancel(pi2);
		
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancelAll();
		
		// Removing the stored periods makes the next scheduleNotifications call choose new random
		// delays.
		SharedPreferences prefs = context.getSharedPreferences("fourpics",
				Context.MODE_PRIVATE);
		Editor edit = prefs.edit();
		edit.remove("period1");
		edit.remove("period2");
		edit.remove("solution");
		edit.commit();
	}
	
	
	public final void scheduleNotifications(String solutionWord) {

		SharedPreferences prefs = context.getSharedPreferences("fourpics",
				Context.MODE_PRIVATE);
		// The message text is built from the solution value already in preferences.
		String solution = prefs.getString("solution", null);

		Intent intent = new Intent(context, NotificationReceiver.class);
		Intent intent2 = new Intent(context, NotificationReceiver.class);

		intent.putExtra("message", "أول حرف من الحل هو '"+ solution.charAt(0) +"'");
		intent.putExtra("subject",
				context.getString(R.string.notification__solution_subject));
		intent.putExtra("MsgNum", "1");
		intent2.putExtra("message", "الحل الصحيح هو '"+ solution +"'");
		intent2.putExtra("subject",
				context.getString(R.string.notification__solution_subject));
		intent2.putExtra("MsgNum", "2");

		// FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with the same request code, so
		// the new extras are the ones delivered.
		PendingIntent pi = PendingIntent.getBroadcast(context, 1,
				intent, PendingIntent.FLAG_CANCEL_CURRENT);
		PendingIntent pi2 = PendingIntent.getBroadcast(context, 2,
				intent2, PendingIntent.FLAG_CANCEL_CURRENT);
		long[] periods = new long[2];
		

		prefs = context.getSharedPreferences("fourpics",
				Context.MODE_PRIVATE);
		periods[0] = prefs.getLong("period1", 0);
		periods[1] = prefs.getLong("period2", 0);

		// A new pair is drawn if either stored delay is 0. The first delay is 6 hours plus 0 to 59
		// minutes, and the second is 24 hours plus 0 to 59 minutes, both in milliseconds. For
		// example, a draw of 15 gives (360 + 15) * 60 * 1000 = 22,500,000 ms.
		if (periods[0] == 0 || periods[1] == 0) {
			Random rand = new Random(System.currentTimeMillis());
			periods[0] = (6 * 60 + rand.nextInt(60)) * 60 * 1000;
			periods[1] = (24 * 60 + rand.nextInt(60)) * 60 * 1000;
		}

		if (periods != null && periods.length == 2) {

			prefs = context.getSharedPreferences("fourpics",
					Context.MODE_PRIVATE);
			Editor edit = prefs.edit();

			edit.putLong("period1", periods[0]);
			edit.putLong("period2", periods[1]);
			edit.putString("solution", solution);
			edit.commit();
		}
		AlarmManager mAlarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		// Times are measured from now, so each call pushes both alarms forward. RTC_WAKEUP wakes
		// the device when they fire, and setting an equal PendingIntent replaces the earlier
		// alarm.
		mAlarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
				+ periods[0], pi);

		mAlarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
				+ periods[1], pi2);
		
	}

	
}
