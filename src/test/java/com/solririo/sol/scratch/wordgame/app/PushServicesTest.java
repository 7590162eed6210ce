/*
 * Checks the app's broadcast receiver and Firebase services through their log output and the gold
 * they grant. A package install is simulated by sending ACTION_PACKAGE_ADDED to each receiver the
 * package manager finds for it. Services are built with an Intent whose extras stand in for the
 * message, and each run is judged by its log lines in order.
 */
package com.solririo.sol.scratch.wordgame.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppTestSupport.reset();
    }

    /**
     * Collects, in order, the messages logged under the tag.
     */
    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private void packageAdded(String packageName) {
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName));
        for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(added, 0)) {
            // A copy addressed by class name is sent to each matching receiver, and the looper is
            // then idled so the receivers run.
            app.sendBroadcast(new Intent(added).setClassName(app, receiver.activityInfo.name));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void installingTheRewardedAppPaysOnlyForThatPackage() {
        GameSettings.getInstance().init(app);
        GameSettings.getInstance().setRewardedApp("com.example.reward.app");

        // An unrelated package leaves gold at the starting 500 and logs nothing. The rewarded
        // package adds 1000, stores 1500 under "gold" in MyPrefsFile and logs one
        // REAL_DOWNLOAD_APP event.
        packageAdded("com.example.other.app");
        assertEquals(500, GoldManager.getInstance(app).getGold());
        assertEquals(0, logs("FirebaseAnalytics").size());

        packageAdded("com.example.reward.app");
        assertEquals(1500, GoldManager.getInstance(app).getGold());
        assertEquals(1500, app.getSharedPreferences("MyPrefsFile", 0).getInt("gold", 0));
        assertEquals(Arrays.asList("REAL_DOWNLOAD_APP AppName=com.example.reward.app"), logs("FirebaseAnalytics"));
    }

    @Test
    public void pushMessageIsLoggedWithDataAndBody() {
        // "from" is logged as the sender and "body" as the notification body, while the other
        // extra, level, appears as the data map. A message with only "from" logs just the sender
        // line.
        Intent message = new Intent().putExtra("from", "sender-1").putExtra("level", "7").putExtra("body", "hello");
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        Robolectric.buildService(MyFirebaseMessagingService.class, new Intent().putExtra("from", "sender-2"))
                .create().startCommand(0, 2);
        assertEquals(Arrays.asList("From: sender-1", "Message data payload: {level=7}",
                "Message Notification Body: hello", "From: sender-2"), logs("MyFirebaseMsgService"));
    }

    @Test
    public void tokenRefreshIsLogged() {
        Robolectric.buildService(MyFirebaseInstanceIDService.class, new Intent()).create().startCommand(0, 1);
        // A token refresh logs exactly one line.
        assertEquals(Arrays.asList("Refreshed token received"), logs("MyFirebaseIIDService"));
    }

    @Test
    public void analyticsSkipsParametersWithoutName() {
        AnalyticsLogger.getInstance().init(app);
        // After the event name, the arguments are name and value pairs; the pair with a null name
        // is dropped, leaving "SHOW_VIDEO Word=2".
        AnalyticsLogger.getInstance().logEvent("SHOW_VIDEO", null, "1", "Word", "2");
        assertEquals(Arrays.asList("SHOW_VIDEO Word=2"), logs("FirebaseAnalytics"));
    }
}
