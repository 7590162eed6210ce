// Stand-in for the Google Mobile Ads interstitial (obfuscated): no fill, never loaded, show does
// nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class h {

    public h(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
    }

    /** Loads an ad: no fill. */
    public void a(AdRequest request) {
    }

    /** Sets the listener (never called: no ad is shown, so none closes). */
    public void a(a_2 listener) {
    }

    /** Whether an ad is loaded: never. */
    public boolean a() {
        return false;
    }

    /** Shows the loaded ad: there is none. */
    public void b() {
    }
}
