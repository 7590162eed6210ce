// Stand-in for the AppLovin ad activity: shows a blank ad. Its own display listener (h) stores the
// ad in g and forwards adDisplayed (once, guarded by i) and adHidden to the listener handed to
// AppLovinIncentivizedInterstitial.show.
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
    AppLovinAdImpl g;
    /** Set once adDisplayed has been forwarded. */
    boolean i;
    private AppLovinAdDisplayListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listener = new h(this);
        listener.adDisplayed(new AppLovinAdImpl());
    }

    @Override
    protected void onDestroy() {
        listener.adHidden(g);
        super.onDestroy();
    }

    static void access$1200(AppLovinInterstitialActivity activity, AppLovinAd ad) {
        activity.i = true;
        if (displayListener != null) {
            displayListener.adDisplayed(ad);
        }
    }

    static void access$1000(AppLovinInterstitialActivity activity, AppLovinAd ad) {
        if (displayListener != null) {
            displayListener.adHidden(ad);
        }
    }
}
