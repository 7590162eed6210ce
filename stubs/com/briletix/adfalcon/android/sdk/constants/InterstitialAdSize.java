// Stand-in for the AdFalcon SDK's interstitial sizes (ad SDK: plain stand-in): a type the model holds, no size is used.
package com.briletix.adfalcon.android.sdk.constants;

public enum InterstitialAdSize {
}
