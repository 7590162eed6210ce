// Stand-in for the AdFalcon SDK's Expirable (ad SDK: plain stand-in): a cached value that can go stale.
package com.briletix.adfalcon.android.sdk.util;

public interface Expirable {
	boolean isExpired();
}
