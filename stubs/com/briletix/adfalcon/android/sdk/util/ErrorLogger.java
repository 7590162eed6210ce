// Stand-in for the AdFalcon SDK's error logger (ad SDK: plain stand-in): logs an exception with its stack trace.
package com.briletix.adfalcon.android.sdk.util;

import android.util.Log;

public class ErrorLogger {
	public static void log(Exception e) {
		Log.e("ADFalcon", String.valueOf(e), e);
	}
}
