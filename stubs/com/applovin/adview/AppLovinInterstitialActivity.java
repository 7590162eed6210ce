// Stand-in for the AppLovin ad activity: shows a blank ad. Its own display listener
// (InterstitialDisplayListener) stores the ad in shownAd and forwards adDisplayed (once, guarded by
// adDisplayedForwarded) and adHidden to the listener handed to AppLovinIncentivizedInterstitial.show.
package com.applovin.adview;

import android.app.Activity;
import android.os.Bundle;

import com.applovin.impl.sdk.AppLovinAdImpl;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

public class AppLovinInterstitialActivity extends Activity {
    /** The display listener handed to show. */
    static AppLovinAdDisplayListener displayListener;

    /** The ad on screen. */
    AppLovinAdImpl shownAd;
    /** Set once adDisplayed has been forwarded. */
    boolean adDisplayedForwarded;
    private AppLovinAdDisplayListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listener = new InterstitialDisplayListener(this);
        listener.adDisplayed(new AppLovinAdImpl());
    }

    @Override
    protected void onDestroy() {
        listener.adHidden(shownAd);
        super.onDestroy();
    }

    static void forwardAdDisplayed(AppLovinInterstitialActivity activity, AppLovinAd ad) {
        activity.adDisplayedForwarded = true;
        if (displayListener != null) {
            displayListener.adDisplayed(ad);
        }
    }

    static void forwardAdHidden(AppLovinInterstitialActivity activity, AppLovinAd ad) {
        if (displayListener != null) {
            displayListener.adHidden(ad);
        }
    }
}
