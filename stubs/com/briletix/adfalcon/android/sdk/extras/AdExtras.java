// Stand-in for the AdFalcon SDK's ad extras (ad SDK: plain stand-in): an opaque type a click callback may return.
package com.briletix.adfalcon.android.sdk.extras;

public class AdExtras {
}
