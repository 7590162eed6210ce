// Stand-in for the AdFalcon SDK's slide (ad SDK: plain stand-in): assets shown together for a duration in seconds.
package com.briletix.adfalcon.android.sdk.data;

import java.util.ArrayList;
import java.util.List;

public class AdSlide {
	public int duration;
	public List<AdAsset> assets = new ArrayList<AdAsset>();

	public int getDuration() { return duration; }

	public List<AdAsset> getAssets() { return assets; }
}
