package com.briletix.adfalcon.android.sdk;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public abstract class ADFTimeOutWebViewClient extends WebViewClient {
    private int adTimeout;
    private boolean timedOut = true;
    private Runnable timeoutRunnable;

    // Restarts the timeout countdown each time a page starts loading.
    @Override
    public void onPageStarted(WebView ww, String url, Bitmap favicon) {
        super.onPageStarted(ww, url, favicon);
        try {
            ww.removeCallbacks(getTimeoutRunnable(ww));
            ww.postDelayed(getTimeoutRunnable(ww), getAdTimeout());
        } catch (Exception e) {
            ADFLog.e("ADFInterstitialWebViewClient->onPageStarted->" + e.toString());
        }
    }

    public Runnable getTimeoutRunnable(final WebView webView) {
        if (timeoutRunnable == null) {
            timeoutRunnable = new Runnable() {
                public void run() {
                    try {
                        if (isTimeout()) {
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
        return timedOut;
    }

    public void setTimeout(boolean timedOut) {
        this.timedOut = timedOut;
    }
}
