// Stand-in for the AdFalcon SDK's targeting parameters (ad SDK: plain stand-in): an opaque type the model holds.
package com.briletix.adfalcon.android.sdk;

public class ADFTargetingParams {
}
