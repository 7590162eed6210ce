// Stand-in for the AppLovin SDK's ad (no content: there is no ad server).
package com.applovin.impl.sdk;

import com.applovin.sdk.AppLovinAd;

public class AppLovinAdImpl implements AppLovinAd {
}
