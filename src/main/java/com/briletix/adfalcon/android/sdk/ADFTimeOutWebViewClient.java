/*
 * Stops a WebView's loading and hands control to the subclass's onTimeout once a set delay passes
 * after a page starts. Each page start cancels any pending timeout and posts one shared Runnable
 * on the WebView's queue. When it fires, it acts only if the enabled flag, on by default and
 * switchable with setTimeout, is still set.
 */
package com.briletix.adfalcon.android.sdk;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public abstract class ADFTimeOutWebViewClient extends WebViewClient {
    private int adTimeout;
    private boolean timeoutEnabled = true;
    private Runnable timeoutRunnable;

    // Restarts the timeout countdown each time a page starts loading.
    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        try {
            // Removing first keeps at most one pending run, so a redirect or a new page restarts
            // the countdown instead of stacking timers.
            webView.removeCallbacks(getTimeoutRunnable(webView));
            // postDelayed takes milliseconds, so a timeout of 5000 fires five seconds after the
            // latest page start.
            webView.postDelayed(getTimeoutRunnable(webView), getAdTimeout());
        } catch (Exception e) {
            ADFLog.e("ADFInterstitialWebViewClient->onPageStarted->" + e.toString());
        }
    }

    public Runnable getTimeoutRunnable(final WebView webView) {
        // Built once and reused, so removeCallbacks matches the instance posted earlier. It keeps
        // the WebView passed on the first call.
        if (timeoutRunnable == null) {
            timeoutRunnable = new Runnable() {
                public void run() {
                    try {
                        if (isTimeout()) {
                            // Loading halts before onTimeout runs, so the subclass sees a stopped
                            // page.
                            webView.stopLoading();
                            onTimeout(webView);

                        }
                    } catch (Exception e) {
                        ADFLog.e("ADFInterstitialWebViewClient->getTimeoutRunnable->" + e.toString());
                    }

                }
            };
        }
        return timeoutRunnable;
    }

    public abstract void onTimeout(WebView wv);

    public ADFTimeOutWebViewClient(int adTimeout) {
        setAdTimeout(adTimeout);
    }

    public int getAdTimeout() {
        return adTimeout;
    }

    public void setAdTimeout(int adTimeout) {
        this.adTimeout = adTimeout;
    }

    public boolean isTimeout() {
        return timeoutEnabled;
    }

    public void setTimeout(boolean timeoutEnabled) {
        this.timeoutEnabled = timeoutEnabled;
    }
}
