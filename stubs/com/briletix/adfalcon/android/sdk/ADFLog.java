// Stand-in for the AdFalcon SDK's logger (ad SDK: plain stand-in): writes to logcat under the tag "ADFalcon".
package com.briletix.adfalcon.android.sdk;

import android.util.Log;

public class ADFLog {
	static final String TAG = "ADFalcon";

	public static void d(String message) {
		Log.d(TAG, String.valueOf(message));
	}

	public static void i(String message) {
		Log.i(TAG, String.valueOf(message));
	}

	public static void w(String message) {
		Log.w(TAG, String.valueOf(message));
	}

	public static void e(String message) {
		Log.e(TAG, String.valueOf(message));
	}
}
