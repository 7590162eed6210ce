// Stand-in for the AdFalcon SDK's banner sizes (ad SDK: plain stand-in): the one size the model uses.
package com.briletix.adfalcon.android.sdk.constants;

public enum AdUnitSize {
	AD_UNIT_320x50
}
