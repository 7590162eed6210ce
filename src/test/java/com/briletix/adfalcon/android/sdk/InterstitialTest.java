/*
 * Resolves and shows a url-type interstitial against a loopback server: /ad answers with an ad
 * pointing at /go, /go answers 302 to /page?crypto=k1, and every other path gets an empty 200.
 * loadInterstitialResponse must follow the redirect and turn the ad into a content ad with the
 * resolved page, its crypto value and a hash. launchInterstitial must then start ADFActivity,
 * whose WebView loads that page, and closing the activity must report the dismissal with the same
 * ADFAd.
 */
package com.briletix.adfalcon.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.briletix.adfalcon.android.sdk.constant.ErrorCode;
import com.briletix.adfalcon.android.sdk.data.AdResponse;
import com.briletix.adfalcon.android.sdk.interstitial.InterstitialRequest;
import com.briletix.adfalcon.android.sdk.util.UrlHelper;
import com.solririo.sol.scratch.wordgame.app.AppTestSupport;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The interstitial: a "url" ad resolved and shown full screen by ADFActivity. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // base() is called per request because the port is only known once the server has
            // started.
            byte[] body = path.equals("/ad") ? ("{type: 'url', adUrl: '" + base() + "/go'}").getBytes("UTF-8") : new byte[0];
            if (path.equals("/go")) {
                // A relative Location, so the expected absolute page URL shows the client resolves
                // it against the server's address.
                exchange.getResponseHeaders().add("Location", "/page?crypto=k1");
            }
            // A length of -1 sends no body, used for the redirect and for the empty pages.
            exchange.sendResponseHeaders(path.equals("/go") ? 302 : 200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("adfalcon.server.url", base() + "/ad");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Test
    public void urlAdIsResolvedShownAndDismissedOnClose() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The same ADFAd instance must come back in the loaded and dismissed entries.
        ADFAd ad = new ADFAd();
        List<Object> told = new ArrayList<>();
        ADFViewController controller = new ADFViewController(app, ad);
        controller.getModel().setListener(new ADFListener() {
            public void onLoadAd(ADFAd a) { told.add("loaded"); told.add(a); }
            public void onError(ADFAd a, ErrorCode code, String message) { told.add(code); }
            public void onPresentAdScreen(ADFAd a) { told.add("presented"); }
            public void onDismissAdScreen(ADFAd a) { told.add("dismissed"); told.add(a); }
            public void onLeaveApplication() { told.add("left"); }
        });

        // Runs on the test thread and returns once the redirect has been followed.
        AdResponse response = controller.loadInterstitialResponse();
        String page = base() + "/page?crypto=k1";
        assertEquals("content", response.getType());
        // After resolution the ad is a content ad with no adUrl; the page reached by the redirect
        // is kept in resolvedUrl.
        assertNull(response.getAdUrl());
        assertEquals(page, response.resolvedUrl);
        assertEquals("k1", response.getAdInfo().getCrypto());
        // The hash is computeHash of the resolved page and the crypto value k1 taken from its
        // query.
        assertEquals(UrlHelper.computeHash(page, "k1"), response.hash);

        // Only the identity of this screen interface is checked; ADFActivity keeps it in a static
        // field.
        ADFScreenInterface screen = new ADFScreenInterface() { };
        controller.launchInterstitial(new InterstitialRequest(controller.getModel()), null, screen);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ADFActivity.class.getName(), started.getComponent().getClassName());
        assertSame(screen, ReflectionHelpers.getStaticField(ADFActivity.class, "screenInterface"));
        // The activity is built from the started intent so it receives the extras
        // launchInterstitial put there.
        ActivityController<ADFActivity> shown = Robolectric.buildActivity(ADFActivity.class, started).setup();
        ViewGroup content = shown.get().findViewById(android.R.id.content);
        assertEquals(page, shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());

        // Finishing and tearing down the activity must report one dismissal; the expected list has
        // no presented entry for this launch path.
        shown.get().finish();
        shown.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("loaded", ad, "dismissed", ad), told);
    }
}
