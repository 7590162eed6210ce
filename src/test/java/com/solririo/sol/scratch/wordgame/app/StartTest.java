/*
 * Runs the app's start under Robolectric: the splash activity is built, the main looper's clock is
 * moved on until it finishes and starts MainActivity, and that intent is used to build the home
 * screen. The two tests share this path and differ only in whether system properties name settings
 * files before the start; afterwards each reads the GameSettings singleton.
 */
package com.solririo.sol.scratch.wordgame.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The start job: launcher SplashScreen, settings from the stand-in servers, then the home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        AppTestSupport.reset();
    }

    private MainActivity startFromSplash() {
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        // The splash must still be open after 1400 ms and finishing by 1600 ms, so its delay lies
        // in that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertFalse(splash.get().isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(splash.get().isFinishing());
        // Robolectric records the started intent rather than launching it, so MainActivity is
        // built from it by hand.
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Runs work posted during setup before the views are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", ((TextView) main.findViewById(R.id.currentWord)).getText().toString());
        assertEquals("500", ((TextView) main.findViewById(R.id.currentGold)).getText().toString());
        return main;
    }

    @Test
    public void splashAppliesServerSettingsAndOpensHome() {
        System.setProperty("remoteconfig.file", "stubs/remoteconfig.properties");
        // RemoteSettings reads this property at each look-up, so setting it before the start is
        // enough.
        System.setProperty("appbrain.settings.file", "stubs/appbrain.properties");
        System.setProperty("firebase.storage.dir", "stubs/storage");
        startFromSplash();
        GameSettings settings = GameSettings.getInstance();
        assertFalse(settings.isAppRatePriority());
        assertEquals(3, settings.getScratchMore());
        assertEquals(250, settings.getDailyBonus());
        assertEquals("لعبة الكلمات", settings.getRewardedAppName());
    }

    @Test
    public void startWithoutServersKeepsDefaults() {
        // No properties are set, so the assertions below check GameSettings' defaults.
        startFromSplash();
        GameSettings settings = GameSettings.getInstance();
        assertTrue(settings.isAppRatePriority());
        assertEquals(1, settings.getScratchMore());
        assertEquals(200, settings.getDailyBonus());
        assertEquals("دولة في أربع صور", settings.getRewardedAppName());
    }
}
