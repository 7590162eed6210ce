// Stand-in for the AppLovin SDK: an ad.
package com.applovin.sdk;

public interface AppLovinAd {
}
