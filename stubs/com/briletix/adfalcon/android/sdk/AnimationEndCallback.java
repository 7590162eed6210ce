// Stand-in for the AdFalcon SDK's animation callback (ad SDK: plain stand-in): told when a banner animation ends.
package com.briletix.adfalcon.android.sdk;

public interface AnimationEndCallback {
	void onAnimationEnd();
}
