// Stand-in for the AdFalcon SDK's interstitial activity (ad SDK: plain stand-in): shows the ad full screen; closing it dismisses the ad.
package com.briletix.adfalcon.android.sdk;

import android.app.Activity;
import android.os.Bundle;

import com.briletix.adfalcon.android.sdk.data.AdResponse;

public class ADFActivity extends Activity {
	private static ADFViewModel model;
	private static ADFViewController controller;
	private static ADFMraidContainer preloadedMraidContainer;
	private static ADFScreenInterface screenInterface;

	public static void setModel(ADFViewModel model) {
		ADFActivity.model = model;
	}

	public static void setController(ADFViewController controller) {
		ADFActivity.controller = controller;
	}

	public static void setPreloadedMraidContainer(ADFMraidContainer container) {
		ADFActivity.preloadedMraidContainer = container;
	}

	public static void setScreenInterface(ADFScreenInterface screenInterface) {
		ADFActivity.screenInterface = screenInterface;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AdResponse response = model == null ? null : model.getResponse();
		if (response == null) {
			finish();
			return;
		}
		// The controller leaves the content in adUrl when there is no URL.
		setContentView(ADFView.webView(this, response.getAdUrl(), response.getAdContent(), response.resolvedUrl));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (controller != null) {
			controller.notifyDismissAdScreen();
		}
	}
}
