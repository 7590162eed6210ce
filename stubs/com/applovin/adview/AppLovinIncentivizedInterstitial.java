// Stand-in for the AppLovin rewarded interstitial: every preload fails with no fill, no ad is ever
// ready, so show puts nothing on screen.
package com.applovin.adview;

import android.app.Activity;
import android.content.Context;

import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;

public class AppLovinIncentivizedInterstitial {
    /** The error code of a load that found no ad. */
    public static final int NO_FILL = 204;

    public static AppLovinIncentivizedInterstitial create(Context context) {
        return new AppLovinIncentivizedInterstitial();
    }

    /** Loads an ad: no fill, told to the listener at once. */
    public void preload(AppLovinAdLoadListener listener) {
        if (listener != null) {
            listener.failedToReceiveAd(NO_FILL);
        }
    }

    public boolean isAdReadyToDisplay() {
        return false;
    }

    /**
     * Hands the display listener to AppLovinInterstitialActivity, which tells it when an ad is on
     * and off screen. No ad is ready, so the activity is not started. The video playback and click
     * listeners are not used.
     */
    public void show(Activity activity, AppLovinAdRewardListener rewardListener, Object playbackListener,
            AppLovinAdDisplayListener displayListener, Object clickListener) {
        AppLovinInterstitialActivity.displayListener = displayListener;
    }
}
