// Stand-in for the Google Mobile Ads banner: an empty container that never gets an ad (no fill).
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** No fill: the banner stays empty. */
    public void loadAd(AdRequest request) {
    }
}
