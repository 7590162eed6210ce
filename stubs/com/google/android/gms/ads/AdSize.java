// Stand-in for Google Mobile Ads banner sizes: only the standard banner (a).
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize a = new AdSize();

    private AdSize() {
    }
}
