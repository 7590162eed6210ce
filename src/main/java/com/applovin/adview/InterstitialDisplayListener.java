package com.applovin.adview;

import com.applovin.impl.sdk.AppLovinAdImpl;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

class InterstitialDisplayListener implements AppLovinAdDisplayListener
{
    final AppLovinInterstitialActivity activity;

    InterstitialDisplayListener(AppLovinInterstitialActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void adDisplayed(AppLovinAd ad)
    {
        // Stores the shown ad on the activity before the adDisplayedForwarded check, so it is kept
        // even when the forwarding call below is skipped.
        activity.shownAd = (AppLovinAdImpl)ad;
        if (!activity.adDisplayedForwarded)
        {
            AppLovinInterstitialActivity.forwardAdDisplayed(activity, ad);
        }
    }

    @Override
    public void adHidden(AppLovinAd ad)
    {
        AppLovinInterstitialActivity.forwardAdHidden(activity, ad);
    }
}
