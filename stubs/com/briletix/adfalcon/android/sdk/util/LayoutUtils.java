// Stand-in for the AdFalcon SDK's layout helper (ad SDK: plain stand-in): the match-parent layout size.
package com.briletix.adfalcon.android.sdk.util;

import android.view.ViewGroup;

public class LayoutUtils {
	public static int matchParent() {
		return ViewGroup.LayoutParams.MATCH_PARENT;
	}
}
