/*
 * Rewards the player when a newly added package matches the rewarded app stored in GameSettings:
 * it logs the install and credits gold through GoldManager.
 */
package com.solririo.sol.scratch.wordgame.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class PackageAddedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {


        // For a package broadcast the data URI has the form package:name, so its scheme-specific
        // part is the package name.
        String packageName=intent.getData().getEncodedSchemeSpecificPart();


        Log.d("Rewarded Package", "Action: " + intent.getAction());
        Log.d("Rewarded Package", "The packagename: " +packageName);

        // The settings and analytics singletons are set up here, since the receiver may run before
        // any activity has done so.
        GameSettings.getInstance().init(context);
        AnalyticsLogger.getInstance().init(context);

        if (packageName.equals(GameSettings.getInstance().getRewardedApp())) {
            AnalyticsLogger.getInstance().logEvent("REAL_DOWNLOAD_APP", "AppName", GameSettings.getInstance().getRewardedApp(), null, null);
            GoldManager goldManager =
                    GoldManager
                            .getInstance(context);
            goldManager.rewardVideo(1000);

        }
    }
}
