// Stand-in for the Unity Ads SDK: no fill, never ready, show does nothing.
package com.unity3d.ads;

import android.app.Activity;

public final class UnityAds {

    /** How a shown ad ended (no ad is ever shown here). */
    public enum FinishState {
    }

    /** What went wrong (nothing is ever reported here). */
    public enum UnityAdsError {
    }

    private UnityAds() {
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener) {
    }

    public static boolean isReady() {
        return false;
    }

    public static void show(Activity activity) {
    }
}
