// Stand-in for the AppBrain SDK: no offers to show (no fill); its settings come from the file read
// by RemoteSettings.
package com.appbrain;

import android.content.Context;

public class AppBrain {
    private static final AdService ADS = new AdService();

    /** Nothing to set up. */
    public static void init(Context context) {
    }

    public static AdService getAds() {
        return ADS;
    }

    public static RemoteSettings getSettings() {
        return new RemoteSettings();
    }
}
