// Stand-in for the Google Mobile Ads interstitial listener (obfuscated): a() when the ad closes.
package com.google.android.gms.ads;

public interface a_2 {
    void a();
}
