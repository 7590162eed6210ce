// Stand-in for the AdFalcon SDK's device info (ad SDK: plain stand-in): connection type and user agent sent with requests.
package com.briletix.adfalcon.android.sdk;

import android.content.Context;

public class ADFDeviceInfo {
	private String connType = "";

	public static ADFDeviceInfo getDeviceInfoInstance(Context context) {
		return new ADFDeviceInfo();
	}

	public String getConnType() {
		return connType;
	}

	public void setConnType(String connType) {
		this.connType = connType;
	}

	public String getUserAgent() {
		return System.getProperty("http.agent", "ADFalcon");
	}
}
