// Stand-in for the Google Mobile Ads interstitial listener: onAdClosed when the ad closes.
package com.google.android.gms.ads;

public interface AdListener {
    void onAdClosed();
}
