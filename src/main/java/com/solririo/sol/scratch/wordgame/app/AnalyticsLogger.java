/*
 * A lazily created singleton that sends named events, each with up to two string parameters, to
 * Firebase Analytics. It uses the context saved by init. init must run before logEvent, because
 * the Firebase instance is looked up from that context on every call.
 */
package com.solririo.sol.scratch.wordgame.app;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsLogger {

	private Context context;
	private static FirebaseAnalytics firebaseAnalytics;
	
	private static AnalyticsLogger instance = null;
		
	public void init(Context context) {
		this.context = context;
	}
	
	public void logEvent(String event, String param1, String value1, String param2, String value2 ){
		
		Bundle bundle = new Bundle();
		
		// A null parameter name leaves its pair out of the bundle. So logEvent(e, null, null,
		// null, null) sends the event with an empty bundle.
		if (param1 != null) bundle.putString(param1, value1);
		if (param2 != null) bundle.putString(param2, value2);
		
		firebaseAnalytics = FirebaseAnalytics.getInstance(context);    

		firebaseAnalytics.logEvent(event, bundle);
		
	}
	
	public static AnalyticsLogger getInstance() {
		if (instance == null)
			instance = new AnalyticsLogger();
		return instance;
	}

}
