// Stand-in for the AppLovin SDK: there is nothing to set up (no ad server).
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {

    public static void initializeSdk(Context context) {
    }
}
