/*
 * Runs a real ADFView and ADFViewController against a loopback HTTP server whose answer the test
 * swaps through the ad field between loads. Image paths always get the same PNG bytes, every other
 * path gets the current ad text, and a connected Wi-Fi network is made active so the controller
 * will load. Each event the controller reports to its listener is appended to told, and the tests
 * compare that list with exact expected sequences. The refresh thread sleeps in real time, so the
 * tests poll with waitFor while advancing the main looper, and tearDown cancels and joins that
 * thread before stopping the server.
 */
package com.briletix.adfalcon.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.briletix.adfalcon.android.sdk.ADFViewController.Status;
import com.briletix.adfalcon.android.sdk.cache.ObjectCache;
import com.briletix.adfalcon.android.sdk.constant.ErrorCode;
import com.briletix.adfalcon.android.sdk.data.AdAsset;
import com.solririo.sol.scratch.wordgame.app.AppTestSupport;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** The banner: an ADFView driven by its ADFViewController against a loopback ad server. */
@RunWith(RobolectricTestRunner.class)
public class BannerExampleTest {
    /**
     * Image body returned for every path under /img/; the same bytes are later compared with the
     * cached entry.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    private HttpServer server;
    private String base;
    /**
     * Volatile because the server's handler thread reads it while the test thread replaces it
     * between loads.
     */
    private volatile String ad;
    /**
     * A copy-on-write list lets listener callbacks append while the test thread reads it in
     * waitFor.
     */
    private final List<String> told = new CopyOnWriteArrayList<>();
    private ADFView banner;
    private ADFViewController controller;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        // Drops the cache singleton so an entry cached by an earlier test cannot satisfy the cache
        // check.
        ReflectionHelpers.setStaticField(ObjectCache.class, "instance", null);
        // Port 0 lets the system pick a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestURI().getPath().startsWith("/img/") ? PNG : ad.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Ad requests go to the URL in this property; the unreachable-server test clears it to
        // force communication errors.
        System.setProperty("adfalcon.server.url", base + "/ad");

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Set by reflection so the network reports the type name WIFI.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(wifi);
        banner = new ADFView(activity);
        activity.setContentView(banner);

        controller = new ADFViewController(banner);
        controller.getModel().setListener(new ADFListener() {
            public void onLoadAd(ADFAd ad) { told.add("loaded"); }
            // Only the error code's enum name is recorded, which is what the error-code test
            // compares.
            public void onError(ADFAd ad, ErrorCode code, String message) { told.add(code.name()); }
            public void onPresentAdScreen(ADFAd ad) { told.add("presented"); }
            public void onDismissAdScreen(ADFAd ad) { told.add("dismissed"); }
            public void onLeaveApplication() { told.add("left"); }
        });
    }

    @After
    public void tearDown() throws Exception {
        // The thread is read before cancelling so it can still be joined afterwards; the join is
        // bounded at 10 seconds and the server is stopped only after it.
        Thread refresh = controller.getRefreshThread();
        controller.cancelRefresh();
        controller.stopAnimations();
        if (refresh != null) {
            refresh.join(10000);
        }
        server.stop(0);
    }

    @Test
    public void bannerShowsRotatesAnimatesCachesAndClicks() throws Exception {
        // A slides ad: the first slide holds one image asset animated by two frames of 20 ms each,
        // the second a text asset, both with duration 1; the cache list names one more image to
        // fetch.
        ad = "{type: 'slides', adUrl: 'http://127.0.0.1/landing', cache: ['" + base + "/img/cached'],"
                + " slides: [{duration: 1, assets: [{type: 'i', url: '" + base + "/img/a', frames: ["
                + "{url: '" + base + "/img/f0', delay: 20}, {url: '" + base + "/img/f1', delay: 20}]}]},"
                + " {duration: 1, assets: [{type: 't', text: 'Second slide'}]}]}";
        // Status is reset to NEW before each startThread so the controller requests a fresh ad.
        controller.setStatus(Status.NEW);
        controller.startThread();

        waitFor(() -> told.contains("loaded") && banner.getChildAt(0) instanceof ImageView);
        ImageView image = (ImageView) banner.getChildAt(0);
        AdAsset.Gif gif = controller.getModel().getResponse().getSlides().get(0).getAssets().get(0).getGif();
        // Compares by identity, so the view must show the very Bitmap objects held by the Gif;
        // waiting for frame 1 and then frame 0 proves the animation loops back.
        waitFor(() -> shownBitmap(image) == gif.getFrame(1));
        waitFor(() -> shownBitmap(image) == gif.getFrame(0));

        // After the first slide's duration the banner must swap to the second slide's TextView.
        waitFor(() -> banner.getChildAt(0) instanceof TextView);
        assertEquals("Second slide", ((TextView) banner.getChildAt(0)).getText().toString());
        // The URL in the cache list must end up in ObjectCache holding the exact image bytes.
        waitFor(() -> ObjectCache.getInstance().get(base + "/img/cached") != null);
        assertTrue(Arrays.equals(PNG, (byte[]) ObjectCache.getInstance().get(base + "/img/cached")));

        // A content ad replaces the slides; its HTML must reach the WebView through
        // loadDataWithBaseURL.
        ad = "{type: 'content', adUrl: 'http://127.0.0.1/landing', content: '<b>Whole ad</b>'}";
        controller.setStatus(Status.NEW);
        controller.startThread();
        waitFor(() -> banner.getChildAt(0) instanceof WebView);
        assertEquals("<b>Whole ad</b>", shadowOf((WebView) banner.getChildAt(0)).getLastLoadDataWithBaseURL().data);

        // A click on the banner must add only presented: the full list allows two loads and no
        // error or leave-application entry.
        banner.performClick();
        idle();
        assertEquals(Arrays.asList("loaded", "loaded", "presented"), told);

        // stopThread must end the refresh loop; the join is bounded so a thread that keeps running
        // fails the assert instead of hanging.
        Thread refresh = controller.getRefreshThread();
        controller.stopThread();
        refresh.join(10000);
        assertFalse(refresh.isAlive());
    }

    @Test
    public void errorCodesReachTheListenerAndClearTheBanner() throws Exception {
        // A child added beforehand makes the clearing on error observable.
        banner.addView(new TextView(banner.getContext()));
        // The expected names give the mapping the controller must apply: 1 to NO_AVAILABLE_AD, 2
        // to INVALID_PARAM, 7 to MISSING_PARAM and -3 to INTERNAL_SERVER_ERROR.
        for (int code : new int[] {1, 2, 7, -3}) {
            ad = "{errorCode: " + code + ", errorMessage: 'no ad'}";
            // loadAd runs without the refresh thread; idle then runs whatever it posted to the
            // main looper.
            controller.loadAd();
            idle();
        }
        assertEquals(Arrays.asList("NO_AVAILABLE_AD", "INVALID_PARAM", "MISSING_PARAM", "INTERNAL_SERVER_ERROR"), told);
        // After the errors the banner must be empty, lose its click listener, have height 0 and
        // sit in FAILED.
        assertEquals(0, banner.getChildCount());
        assertFalse(banner.hasOnClickListeners());
        assertEquals(0, banner.getLayoutParams().height);
        assertEquals(Status.FAILED, controller.getStatus());

        // A valid ad after failures must bring the banner back with a non-zero width and height.
        ad = "{type: 'slides', slides: [{duration: 1, assets: [{type: 't', text: 'Back again'}]}]}";
        controller.loadAd();
        waitFor(() -> banner.getChildAt(0) instanceof TextView && banner.getWidth() > 0 && banner.getHeight() > 0);
    }

    @Test
    public void unreachableServerIsRetriedThreeTimesThenFails() throws Exception {
        System.clearProperty("adfalcon.server.url");
        controller.setStatus(Status.NEW);
        controller.startThread();
        // The controller must pass through LOADING_FAILED before settling in FAILED.
        waitFor(() -> controller.getStatus() == Status.LOADING_FAILED);
        waitFor(() -> controller.getStatus() == Status.FAILED);
        // The 2.5 s wait and idle prove no further attempt follows: four COMMUNICATION_ERROR
        // entries means the first try plus three retries.
        Thread.sleep(2500);
        idle();
        assertEquals(Status.FAILED, controller.getStatus());
        assertEquals(Collections.nCopies(4, "COMMUNICATION_ERROR"), told);

        Thread refresh = controller.getRefreshThread();
        controller.cancelRefresh();
        refresh.join(10000);
        assertFalse(refresh.isAlive());
    }

    private static Bitmap shownBitmap(ImageView image) {
        // Assumes the ImageView holds a BitmapDrawable, which is how the frame identity checks
        // read the shown bitmap.
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the refresh thread run (it sleeps in real time) while the main looper keeps up. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 300 rounds, about 15 s of real sleep and 30 s of looper time, and then
        // the assert below fails.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
