// Stand-in for the AdFalcon SDK's click callback (ad SDK: plain stand-in): what a click listener asks its ad view.
package com.briletix.adfalcon.android.sdk.click;

import android.content.Context;
import android.view.View;

import com.briletix.adfalcon.android.sdk.data.AdResponse;
import com.briletix.adfalcon.android.sdk.extras.AdExtras;

public interface AdClickCallback {
	void onAction();

	boolean canHandleClick();

	boolean isInterstitial();

	AdResponse getResponse();

	AdExtras getExtras();

	Context getContext();

	View getView();
}
