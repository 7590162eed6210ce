// Stand-in for the Google Mobile Ads interstitial: no fill, never loaded, show does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** Loads an ad: no fill. */
    public void loadAd(AdRequest request) {
    }

    /** Sets the listener (never called: no ad is shown, so none closes). */
    public void setAdListener(AdListener listener) {
    }

    /** Whether an ad is loaded: never. */
    public boolean isLoaded() {
        return false;
    }

    /** Shows the loaded ad: there is none. */
    public void show() {
    }
}
