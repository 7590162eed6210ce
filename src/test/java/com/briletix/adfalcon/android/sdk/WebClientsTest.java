/*
 * Tests the web clients through Robolectric. ADFWebChromeClient shows page alerts, confirms and
 * geolocation prompts as AlertDialogs and answers the page from the pressed button; once the
 * activity is finishing it answers without a dialog, confirming alerts and cancelling confirms. It
 * also drives a progress bar and puts a full-screen custom view on the window's decor view.
 * ADFTimeOutWebViewClient arms a timer on each page start, restarting it on every new start, and
 * on expiry stops the load and calls onTimeout unless setTimeout(false) disarmed it.
 */
package com.briletix.adfalcon.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** ADFWebChromeClient (page dialogs, progress, full screen) and ADFTimeOutWebViewClient. */
@RunWith(RobolectricTestRunner.class)
public class WebClientsTest {
    private final List<String> told = new ArrayList<>();
    private Activity activity;
    private WebView webView;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Records stopLoading so the timeout test can check that the load is stopped before
        // onTimeout runs.
        webView = new WebView(activity) {
            @Override
            public void stopLoading() {
                told.add("stopped");
            }
        };
        activity.setContentView(webView);
    }

    private JsResult pageResult() {
        // Records confirm whenever the result calls its receiver; the expected list has no entry
        // for the two cancelled results, which are checked with wasCancelled instead.
        return new JsResult(r -> told.add("confirm"));
    }

    private void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idling the main looper runs the dialog's click handler before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pageDialogsAnswerThePage() {
        ADFWebChromeClient client = new ADFWebChromeClient(activity, null, null);
        client.onJsAlert(webView, "u", "Hello", pageResult());
        press(DialogInterface.BUTTON_POSITIVE);
        client.onJsConfirm(webView, "u", "Sure?", pageResult());
        press(DialogInterface.BUTTON_POSITIVE);
        JsResult cancelled = pageResult();
        client.onJsConfirm(webView, "u", "Sure?", cancelled);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(shadowOf(cancelled).wasCancelled());
        // The callback records origin plus the allow flag, giving sitetrue for the positive button
        // and sitefalse for the negative one.
        client.onGeolocationPermissionsShowPrompt("site", (origin, allow, retain) -> told.add(origin + allow));
        press(DialogInterface.BUTTON_POSITIVE);
        client.onGeolocationPermissionsShowPrompt("site", (origin, allow, retain) -> told.add(origin + allow));
        press(DialogInterface.BUTTON_NEGATIVE);
        // With the activity finishing no dialog is shown: the alert is confirmed directly, adding
        // the last confirm, and the confirm is cancelled.
        activity.finish();
        client.onJsAlert(webView, "u", "Bye", pageResult());
        JsResult unseen = pageResult();
        client.onJsConfirm(webView, "u", "Bye?", unseen);
        assertTrue(shadowOf(unseen).wasCancelled());
        assertEquals(Arrays.asList("confirm", "confirm", "sitetrue", "sitefalse", "confirm"), told);
    }

    @Test
    public void progressBarAndFullScreenView() {
        ProgressBar bar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        ADFWebChromeClient client = new ADFWebChromeClient(activity, null, bar);
        // Progress 100 hides the bar; a lower value shows it again with that progress.
        client.onProgressChanged(webView, 100);
        assertEquals(View.INVISIBLE, bar.getVisibility());
        client.onProgressChanged(webView, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());

        FrameLayout video = new FrameLayout(activity);
        client.onShowCustomView(video, () -> told.add("hidden"));
        // The custom view is attached to the window's decor view and detached on hide.
        assertSame(activity.getWindow().getDecorView(), video.getParent());
        client.onHideCustomView();
        assertNull(video.getParent());
        shadowOf(Looper.getMainLooper()).idle();
        // A second hide with nothing shown returns false, and the callback fired only once.
        assertFalse(client.hideCustomView());
        assertEquals(Collections.singletonList("hidden"), told);
    }

    @Test
    public void slowPageTimesOutUnlessRestartedOrDisarmed() {
        ADFTimeOutWebViewClient client = new ADFTimeOutWebViewClient(1000) {
            @Override
            public void onTimeout(WebView wv) {
                told.add("timeout");
            }
        };
        // Timer trace with a 1000 ms timeout: start at 0, restart at 900, nothing by 1800 since
        // only 900 ms passed since the restart, fired by 2000 at 1100 ms after it.
        client.onPageStarted(webView, "u1", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        client.onPageStarted(webView, "u2", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertEquals(Collections.emptyList(), told);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(Arrays.asList("stopped", "timeout"), told);

        client.onPageStarted(webView, "u3", null);
        // Disarmed right after a start, so 2000 ms pass with no stop and no timeout.
        client.setTimeout(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(Arrays.asList("stopped", "timeout"), told);
    }
}
