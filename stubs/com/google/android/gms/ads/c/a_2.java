// Stand-in for the Google Mobile Ads reward item (obfuscated); never handed out here.
package com.google.android.gms.ads.c;

public interface a_2 {
}
