/*
 * Runs the app's screens with Robolectric shadows in place of the ad SDK methods, each logging its
 * call into the shared calls list. Every video network reports not ready, so the gold offer must
 * ask each in turn and log a no-video event, and pause and resume must reach the networks that
 * take them. Each network's reward callback must pay 50 gold with a toast on both screens, while
 * incomplete callbacks pay nothing. The full-screen interstitial must load its ad unit, reload
 * when closed and show only once loaded.
 */
package com.solririo.sol.scratch.wordgame.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.unity3d.ads.UnityAds;
import com.vungle.publisher.VunglePub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * Robolectric applies shadows only to instrumented classes, so the SDK packages are listed here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AdManagersTest.Vungle.class, AdManagersTest.Unity.class, AdManagersTest.AdMob.class,
        AdManagersTest.AppLovin.class, AdManagersTest.Interstitial.class},
        instrumentedPackages = {"com.vungle.publisher", "com.unity3d.ads", "com.google.android.gms.ads",
                "com.applovin.adview"})
public class AdManagersTest {
    // Static because Robolectric creates the shadow instances; setUp clears it before each test.
    static final List<String> calls = new ArrayList<>();

    @Implements(VunglePub.class)
    public static class Vungle {
        /**
         * Each readiness check answers false so the offer moves on to the next network.
         */
        @Implementation protected boolean isAdPlayable() { calls.add("vungle"); return false; }
        @Implementation protected void onPause() { calls.add("vungle pause"); }
        @Implementation protected void onResume() { calls.add("vungle resume"); }
    }

    @Implements(UnityAds.class)
    public static class Unity {
        @Implementation protected static boolean isReady() { calls.add("unity"); return false; }
    }

    @Implements(RewardedVideoAd.class)
    public static class AdMob {
        @Implementation protected boolean isLoaded() { calls.add("admob"); return false; }
        @Implementation protected void pause(Context context) { calls.add("admob pause"); }
        @Implementation protected void resume(Context context) { calls.add("admob resume"); }
    }

    @Implements(AppLovinIncentivizedInterstitial.class)
    public static class AppLovin {
        @Implementation protected boolean isAdReadyToDisplay() { calls.add("applovin"); return false; }
    }

    @Implements(InterstitialAd.class)
    public static class Interstitial {
        /**
         * loaded is set by the test to allow show; listener keeps the app's close listener so the
         * test can fire onAdClosed itself.
         */
        static boolean loaded;
        static AdListener listener;
        @Implementation protected void setAdUnitId(String unit) { calls.add("unit " + unit); }
        @Implementation protected void loadAd(AdRequest request) { calls.add("load"); }
        @Implementation protected void setAdListener(AdListener closeListener) { listener = closeListener; }
        @Implementation protected boolean isLoaded() { return loaded; }
        @Implementation protected void show() { calls.add("show"); }
    }

    @Before
    public void setUp() {
        AppTestSupport.reset();
        calls.clear();
        // Static shadow state outlives a test, so loaded is reset here.
        Interstitial.loaded = false;
    }

    @Test
    public void videoOfferTriesEachNetworkInOrderAndPauseResumeReachThem() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        home.get().findViewById(R.id.btnGold).performClick();
        // Cleared after the button click so only the calls made by the dialog's positive button
        // are compared.
        calls.clear();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("vungle", "unity", "admob", "applovin"), calls);
        // A failed offer must also log this exact event through the analytics logger.
        assertTrue(PushServicesTest.logs("FirebaseAnalytics").contains("NO_VIDEO App=W4W"));

        calls.clear();
        home.pause();
        // Compared as sets because the order in which the two networks are paused is not fixed.
        assertEquals(new HashSet<>(Arrays.asList("vungle pause", "admob pause")), new HashSet<>(calls));
        calls.clear();
        home.resume();
        assertEquals(new HashSet<>(Arrays.asList("vungle resume", "admob resume")), new HashSet<>(calls));
    }

    private void assertEachRewardPays(Activity activity) {
        RewardedVideoManager videos = RewardedVideoManager.getInstance();
        // One completion callback per network; the last pays only once adHidden follows
        // userRewardVerified.
        Runnable[] rewards = {() -> videos.onAdEnd(true, false), () -> videos.onUnityAdsFinish("video", null),
                () -> videos.onRewarded(new RewardItem() { }),
                () -> { videos.userRewardVerified(null, null); videos.adHidden(null); }};
        int gold = GoldManager.getInstance(activity).getGold();
        for (Runnable reward : rewards) {
            reward.run();
            gold += 50;
            // Each reward adds 50 to the shown gold and shows the video_earn toast for 50.
            assertEquals(String.valueOf(gold), ((TextView) activity.findViewById(R.id.currentGold)).getText());
            assertEquals(activity.getString(R.string.video_earn, 50), ShadowToast.getTextOfLatestToast());
        }
        int toasts = ShadowToast.shownToastCount();
        // A video that was not completed and a hide with no verified reward before it must change
        // neither gold nor the toast count.
        videos.onAdEnd(false, false);
        videos.adHidden(null);
        assertEquals(gold, GoldManager.getInstance(activity).getGold());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void eachNetworkRewardPaysOnHomeScreen() {
        assertEachRewardPays(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    @Test
    public void eachNetworkRewardPaysInGame() {
        assertEachRewardPays(Robolectric.buildActivity(GameActivity.class).setup().get());
    }

    @Test
    public void interstitialLoadsItsUnitReloadsOnCloseAndShowsOnlyWhenLoaded() {
        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Creating the game screen sets the interstitial unit from its string resource and starts
        // a load, in that order.
        assertEquals(Arrays.asList("unit " + game.getString(R.string.interstitial_full_screen), "load"), calls.subList(0, 2));
        calls.clear();
        // Closing the ad reloads it, and showAd calls show only when the ad reports loaded, so the
        // calls are exactly load then show.
        Interstitial.listener.onAdClosed();
        InterstitialAdManager.getInstance().showAd();
        Interstitial.loaded = true;
        InterstitialAdManager.getInstance().showAd();
        assertEquals(Arrays.asList("load", "show"), calls);
    }
}
