// Stand-in for the AdFalcon SDK's activity helper (ad SDK: plain stand-in): setup hook and finishing check.
package com.briletix.adfalcon.android.sdk.util;

import android.app.Activity;
import android.content.Context;

public class ActivityUtils {
	public static void initialize(Context context) {
		// nothing to prepare in the stand-in
	}

	public static boolean isActivityFinishing(Activity activity) {
		return activity == null || activity.isFinishing();
	}
}
