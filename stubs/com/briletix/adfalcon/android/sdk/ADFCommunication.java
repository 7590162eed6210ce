// Stand-in for the AdFalcon SDK's server communication (ad SDK: plain stand-in): fetches, parses, loads, caches and animates ads.
package com.briletix.adfalcon.android.sdk;

/*
 * Request: HTTP GET of system property adfalcon.server.url followed by the site id
 * (property unset: the connection fails with an IOException). Any status but 200 fails too.
 * Response body, JSON in UTF-8; every key is optional except the asset keys marked required:
 * {
 *   "errorCode": 0,           0 ok; 1 no ad, 2 invalid param, other > 0 missing param, < 0 server error
 *   "errorMessage": "...",
 *   "type": "slides",         "slides", "content" (HTML in "content") or "url" (the ad page in "adUrl")
 *   "adUrl": "http://...",    where a click leads (slides, content), or the ad page (url)
 *   "content": "<html>...",
 *   "slides": [{"duration": 5,    seconds
 *     "assets": [{"type": "i", "url": "http://.../a.png",    required: image to show
 *                 "frames": [{"url": "http://.../f0.png", "delay": 100}, ...]},   GIF frames, delay in ms
 *                {"type": "t", "text": "Hello"}]}],
 *   "cache": ["http://.../b.png", ...],   fetched into ObjectCache (key: the URL, value: its bytes)
 *   "settings": {"autoRefresh": 1, "refreshDuration": 45}   into the model (1 on, other off; seconds)
 * }
 * Images are fetched from the cache first, else from their URL.
 */

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.TextView;

import com.briletix.adfalcon.android.sdk.cache.ObjectCache;
import com.briletix.adfalcon.android.sdk.data.AdAsset;
import com.briletix.adfalcon.android.sdk.data.AdResponse;
import com.briletix.adfalcon.android.sdk.data.AdSlide;
import com.briletix.adfalcon.android.sdk.util.ErrorLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ADFCommunication {

	public HttpURLConnection openConnection(ADFViewModel model) throws IOException {
		String server = System.getProperty("adfalcon.server.url");
		if (server == null) {
			throw new IOException("adfalcon.server.url is not set");
		}
		return open(server + model.getSiteId(), model.getDeviceInfo().getUserAgent());
	}

	public String readResponse(HttpURLConnection connection, ADFViewModel model) throws IOException {
		return new String(read(connection), "UTF-8");
	}

	public AdResponse parseResponse(String payload, ADFViewModel model) throws JSONException {
		JSONObject json = new JSONObject(payload);
		AdResponse response = new AdResponse();
		response.errorCode = json.optInt("errorCode");
		response.errorMessage = json.optString("errorMessage", null);
		response.type = json.optString("type", "");
		response.adUrl = json.optString("adUrl", null);
		response.content = json.optString("content", null);
		JSONArray slides = json.optJSONArray("slides");
		for (int i = 0; slides != null && i < slides.length(); i++) {
			AdSlide slide = new AdSlide();
			slide.duration = slides.getJSONObject(i).optInt("duration");
			JSONArray assets = slides.getJSONObject(i).optJSONArray("assets");
			for (int j = 0; assets != null && j < assets.length(); j++) {
				JSONObject assetJson = assets.getJSONObject(j);
				AdAsset asset = new AdAsset();
				asset.type = assetJson.getString("type");
				asset.url = assetJson.optString("url", null);
				asset.text = assetJson.optString("text", "");
				JSONArray frames = assetJson.optJSONArray("frames");
				if (frames != null && frames.length() > 0) {
					asset.gif = new AdAsset.Gif(frames.length());
					for (int k = 0; k < frames.length(); k++) {
						asset.gif.urls[k] = frames.getJSONObject(k).getString("url");
						asset.gif.delays[k] = frames.getJSONObject(k).optInt("delay", 100);
					}
				}
				slide.assets.add(asset);
			}
			response.slides.add(slide);
		}
		JSONArray cache = json.optJSONArray("cache");
		if (cache != null) {
			response.cacheInfo = new AdResponse.CacheInfo();
			for (int i = 0; i < cache.length(); i++) {
				response.cacheInfo.files.add(cache.getString(i));
			}
		}
		JSONObject settings = json.optJSONObject("settings");
		if (settings != null) {
			model.setHasSettings(true);
			model.setSettingsEnableAutoRefresh(settings.optInt("autoRefresh", -1));
			model.setSettingsRefreshDuration(settings.optInt("refreshDuration", 0));
		}
		return response;
	}

	/** Builds each asset's view: an ImageView of the image (and GIF frame bitmaps), a TextView of the text. */
	public void loadSlides(Context context, AdResponse response, String userAgent) throws IOException {
		for (AdSlide slide : response.getSlides()) {
			for (AdAsset asset : slide.getAssets()) {
				if (asset.getType().equalsIgnoreCase("i")) {
					for (int k = 0; asset.gif != null && k < asset.gif.frames.length; k++) {
						asset.gif.frames[k] = bitmap(asset.gif.urls[k], userAgent);
					}
					ImageView image = new ImageView(context);
					image.setImageBitmap(bitmap(asset.url, userAgent));
					asset.view = image;
				} else if (asset.getType().equalsIgnoreCase("t")) {
					TextView text = new TextView(context);
					text.setText(asset.text);
					asset.view = text;
				}
			}
		}
	}

	/** Starts fetching the response's cache files into the ObjectCache on a worker thread. */
	public void cacheSlides(ADFViewModel model) {
		final List<String> files = new ArrayList<String>(model.getResponse().getCacheInfo().getFiles());
		final String userAgent = model.getDeviceInfo().getUserAgent();
		new Thread(new Runnable() {
			public void run() {
				for (String file : files) {
					try {
						ObjectCache.getInstance().put(file, fetch(file, userAgent));
					} catch (Exception e) {
						ErrorLogger.log(e);
					}
				}
			}
		}).start();
	}

	/** Fades the banner in over 300 ms, then calls back. */
	public void animateBanner(final ADFView banner, final AnimationEndCallback callback) {
		ValueAnimator fade = ValueAnimator.ofFloat(0f, 1f).setDuration(300);
		fade.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animator) {
				banner.setAlpha((Float) animator.getAnimatedValue());
			}
		});
		fade.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animator) {
				callback.onAnimationEnd();
			}
		});
		fade.start();
	}

	private static HttpURLConnection open(String url, String userAgent) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setConnectTimeout(10000);
		c.setReadTimeout(10000);
		c.setRequestProperty("User-Agent", userAgent);
		return c;
	}

	private static byte[] read(HttpURLConnection c) throws IOException {
		try {
			if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + c.getResponseCode() + " from " + c.getURL());
			}
			InputStream in = c.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toByteArray();
		} finally {
			c.disconnect();
		}
	}

	private static byte[] fetch(String url, String userAgent) throws IOException {
		Object cached = ObjectCache.getInstance().get(url);
		return cached instanceof byte[] ? (byte[]) cached : read(open(url, userAgent));
	}

	private static Bitmap bitmap(String url, String userAgent) throws IOException {
		byte[] bytes = fetch(url, userAgent);
		Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		if (bitmap == null) {
			throw new IOException("not an image: " + url);
		}
		return bitmap;
	}
}
