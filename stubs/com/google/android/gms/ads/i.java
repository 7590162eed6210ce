// Stand-in for Google Mobile Ads (obfuscated MobileAds): hands out the rewarded video ad.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.c.b;

public class i {

    public static b a(Context context) {
        return new b();
    }
}
