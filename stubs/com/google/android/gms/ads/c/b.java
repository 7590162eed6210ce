// Stand-in for the Google Mobile Ads rewarded video (obfuscated): every load fails with no fill,
// nothing is ever loaded, show does nothing.
package com.google.android.gms.ads.c;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class b {
    /** The error code of a load that found no ad. */
    public static final int NO_FILL = 3;

    private c listener;

    public void a(c listener) {
        this.listener = listener;
    }

    /** Loads an ad for the unit id: no fill, told to the listener at once. */
    public void a(String adUnitId, AdRequest request) {
        if (listener != null) {
            listener.a(NO_FILL);
        }
    }

    /** Whether an ad is loaded: never. */
    public boolean a() {
        return false;
    }

    /** Shows the loaded ad: there is none. */
    public void b() {
    }

    /** Pause with the activity. */
    public void a(Context context) {
    }

    /** Resume with the activity. */
    public void b(Context context) {
    }
}
