// Stand-in for the AdFalcon SDK's banner view (ad SDK: plain stand-in): a RelativeLayout showing a slide's asset views or an ad in a WebView.
package com.briletix.adfalcon.android.sdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.briletix.adfalcon.android.sdk.data.AdAsset;
import com.briletix.adfalcon.android.sdk.data.AdResponse;
import com.briletix.adfalcon.android.sdk.data.AdSlide;

public class ADFView extends RelativeLayout {

	public ADFView(Context context) {
		super(context);
	}

	public void setClickListener(View.OnClickListener listener) {
		setOnClickListener(listener);
		setClickable(listener != null);
	}

	public void showSlide(AdSlide slide) {
		restoreSize();
		removeAllViews();
		for (AdAsset asset : slide.getAssets()) {
			View view = asset.getView();
			if (view != null) {
				if (view.getParent() != null) {
					((ViewGroup) view.getParent()).removeView(view);
				}
				addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			}
		}
	}

	public void showAd(AdResponse response, ADFMraidContainer container) {
		restoreSize();
		removeAllViews();
		addView(webView(getContext(), response.getAdContent(), response.resolvedUrl, response.getAdUrl()),
				new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** A failed load collapses the banner to 0 x 0 (controller message 12); an ad shown later wraps its content again. */
	private void restoreSize() {
		ViewGroup.LayoutParams params = getLayoutParams();
		if (params != null && params.width == 0 && params.height == 0) {
			params.width = LayoutParams.WRAP_CONTENT;
			params.height = LayoutParams.WRAP_CONTENT;
			setLayoutParams(params);
		}
	}

	/** A WebView loading the first non-null choice: as a page when it is an http(s) URL, else as HTML. */
	static WebView webView(Context context, String... choices) {
		WebView webView = new WebView(context);
		for (String s : choices) {
			if (s != null) {
				if (s.matches("(?is)https?://\\S*")) {
					webView.loadUrl(s);
				} else {
					webView.loadDataWithBaseURL(null, s, "text/html", "UTF-8", null);
				}
				break;
			}
		}
		return webView;
	}
}
