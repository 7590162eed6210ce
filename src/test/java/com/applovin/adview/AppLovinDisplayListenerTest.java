/*
 * Checks that InterstitialDisplayListener stores every ad it is given on the interstitial activity
 * but forwards the display to the app's listener only once, while the hide reported on destroy
 * carries the ad stored last. The app listener is registered through
 * AppLovinIncentivizedInterstitial.show, then the activity is built and a second adDisplayed call
 * is made by hand.
 */
package com.applovin.adview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.applovin.impl.sdk.AppLovinAdImpl;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** InterstitialDisplayListener, the display listener of AppLovin's interstitial activity. */
@RunWith(RobolectricTestRunner.class)
public class AppLovinDisplayListenerTest {

    @Test
    public void displayIsForwardedOnceAndHideAlways() {
        // Records event names and their ads in call order, so the final assert checks both which
        // callbacks fired and with which ad.
        List<Object> told = new ArrayList<>();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Registers the listener whose events are recorded; the null arguments leave the other
        // callbacks of show unset.
        AppLovinIncentivizedInterstitial.create(host).show(host, null, null, new AppLovinAdDisplayListener() {
            public void adDisplayed(AppLovinAd ad) {
                told.add("displayed");
                told.add(ad);
            }

            public void adHidden(AppLovinAd ad) {
                told.add("hidden");
                told.add(ad);
            }
        }, null);

        ActivityController<AppLovinInterstitialActivity> shown =
                Robolectric.buildActivity(AppLovinInterstitialActivity.class).setup();
        // The ad displayed while setup ran the activity's lifecycle; the expected list requires it
        // to be the one in the single displayed entry.
        AppLovinAdImpl first = shown.get().shownAd;
        AppLovinAdImpl second = new AppLovinAdImpl();
        // A second display of a new ad: shownAd must change to it, but the expected list has no
        // second displayed entry, so the first display has to leave adDisplayedForwarded set.
        new InterstitialDisplayListener(shown.get()).adDisplayed(second);
        assertSame(second, shown.get().shownAd);
        // Destroying the activity produces the hidden entry, which the expected list requires to
        // carry second, not first.
        shown.pause().stop().destroy();
        assertEquals(Arrays.asList("displayed", first, "hidden", second), told);
    }
}
