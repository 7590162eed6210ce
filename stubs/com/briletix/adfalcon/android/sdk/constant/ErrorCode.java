// Stand-in for the AdFalcon SDK's error codes (ad SDK: plain stand-in): the codes reported to ADFListener.onError.
package com.briletix.adfalcon.android.sdk.constant;

public enum ErrorCode {
	GENERIC_SDK_ERROR, COMMUNICATION_ERROR, INTERNAL_SERVER_ERROR, NO_AVAILABLE_AD, INVALID_PARAM, MISSING_PARAM
}
