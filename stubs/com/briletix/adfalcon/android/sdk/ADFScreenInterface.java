// Stand-in for the AdFalcon SDK's screen interface (ad SDK: plain stand-in): a marker type handed to ADFActivity.
package com.briletix.adfalcon.android.sdk;

public interface ADFScreenInterface {
}
