/*
 * Resets global state shared between Robolectric tests. reset sets the static field named instance
 * to null on each listed class, so the next getInstance call builds a fresh object, and clears the
 * system properties the tests set to point code at loopback servers and files.
 */
package com.solririo.sol.scratch.wordgame.app;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.lang.reflect.Field;

/** Shared test setup: Robolectric keeps static fields between tests, so singletons are dropped. */
public final class AppTestSupport {
    /**
     * Each class must declare its own static field named instance, or reset throws an
     * AssertionError.
     */
    private static final Class<?>[] SINGLETONS = {GoldManager.class, LevelManager.class,
            GameSettings.class, SoundManager.class, RewardedVideoManager.class,
            InterstitialAdManager.class, DailyBonusManager.class, NotificationScheduler.class,
            AnalyticsLogger.class, FirebaseRemoteConfig.class};

    private AppTestSupport() {
    }

    /** Drops every singleton and clears the stand-ins' settings. */
    public static void reset() {
        try {
            for (Class<?> c : SINGLETONS) {
                // getDeclaredField finds only fields declared by the class itself, not inherited
                // ones.
                Field f = c.getDeclaredField("instance");
                f.setAccessible(true);
                f.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Properties set by individual tests; clearing them stops one test's server URL or file
        // path leaking into the next.
        for (String key : new String[] {"remoteconfig.file", "appbrain.settings.file",
                "firebase.storage.dir", "adfalcon.server.url"}) {
            System.clearProperty(key);
        }
    }
}
