// Stand-in for the AdFalcon SDK's interstitial request (ad SDK: plain stand-in): carries the model ADFActivity shows.
package com.briletix.adfalcon.android.sdk.interstitial;

import com.briletix.adfalcon.android.sdk.ADFViewModel;

public class InterstitialRequest {
	private final ADFViewModel model;

	public InterstitialRequest(ADFViewModel model) {
		this.model = model;
	}

	public ADFViewModel getModel() {
		return model;
	}
}
