// Stand-in for the AdFalcon SDK's listener (ad SDK: plain stand-in): the app's callbacks for ad events.
package com.briletix.adfalcon.android.sdk;

import com.briletix.adfalcon.android.sdk.constant.ErrorCode;

public interface ADFListener {
	void onLoadAd(ADFAd ad);

	void onError(ADFAd ad, ErrorCode errorCode, String message);

	void onPresentAdScreen(ADFAd ad);

	void onDismissAdScreen(ADFAd ad);

	void onLeaveApplication();
}
