// Stand-in for the AdFalcon SDK's click listener (ad SDK: plain stand-in): opens the ad's URL in a browser and reports the action.
package com.briletix.adfalcon.android.sdk.click;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.briletix.adfalcon.android.sdk.ADFViewController;
import com.briletix.adfalcon.android.sdk.data.AdResponse;
import com.briletix.adfalcon.android.sdk.util.ErrorLogger;

public class AdClickListener implements View.OnClickListener {
	private final AdClickCallback callback;

	public AdClickListener(AdClickCallback callback, ADFViewController controller) {
		this.callback = callback;
	}

	@Override
	public void onClick(View view) {
		if (!callback.canHandleClick()) {
			return;
		}
		AdResponse response = callback.getResponse();
		String url = response.getAdUrl() != null ? response.getAdUrl() : response.resolvedUrl;
		if (url == null) {
			return;
		}
		try {
			callback.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			callback.onAction();
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
}
