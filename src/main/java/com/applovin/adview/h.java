package com.applovin.adview;

import com.applovin.impl.sdk.AppLovinAdImpl;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

class h implements AppLovinAdDisplayListener
{
    final AppLovinInterstitialActivity a;

    h(AppLovinInterstitialActivity appLovinInterstitialActivity)
    {
        super();
        a = appLovinInterstitialActivity;
    }

    @Override
    public void adDisplayed(AppLovinAd appLovinad)
    {
        // Stores the shown ad on the activity before the i check, so it is kept even when the
        // forwarding call below is skipped.
        a.g = (AppLovinAdImpl)appLovinad;
        if (!a.i)
        {
            AppLovinInterstitialActivity.access$1200(a, appLovinad);
        }
    }

    @Override
    public void adHidden(AppLovinAd appLovinad)
    {
        AppLovinInterstitialActivity.access$1000(a, appLovinad);
    }
}
