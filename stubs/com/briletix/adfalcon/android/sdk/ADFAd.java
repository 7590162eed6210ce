// Stand-in for the AdFalcon SDK's ad handle (ad SDK: plain stand-in): an opaque object handed back to ADFListener.
package com.briletix.adfalcon.android.sdk;

public class ADFAd {
}
