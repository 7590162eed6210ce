// Stand-in for the AppBrain ad service: there are no app offers to show (no fill).
package com.appbrain;

import android.content.Context;
import android.util.Log;

public class AdService {

    AdService() {
    }

    /** Shows the interstitial of app offers: there are none. */
    public void showInterstitial(Context context) {
        Log.i("AppBrain", "no offers to show");
    }
}
