// Stand-in for the AdFalcon SDK's URL helper (ad SDK: plain stand-in): follows redirects, reads the crypto parameter, hashes a URL.
package com.briletix.adfalcon.android.sdk.util;

import android.net.Uri;

import com.briletix.adfalcon.android.sdk.data.AdResponse;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

public class UrlHelper {
	/** The URL a chain of up to 10 HTTP redirects ends at. */
	public static String resolveUrl(String url) throws IOException {
		for (int i = 0; i < 10; i++) {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setInstanceFollowRedirects(false);
			c.setConnectTimeout(10000);
			c.setReadTimeout(10000);
			int code = c.getResponseCode();
			String location = c.getHeaderField("Location");
			c.disconnect();
			if (code / 100 != 3 || location == null) {
				break;
			}
			url = new URL(new URL(url), location).toString();
		}
		return url;
	}

	public static AdResponse.AdInfo parseAdInfo(String url) {
		AdResponse.AdInfo info = new AdResponse.AdInfo();
		info.crypto = Uri.parse(url).getQueryParameter("crypto");
		return info;
	}

	/** Hex SHA-256 of the crypto value (none: empty) followed by the URL. */
	public static String computeHash(String url, String crypto) throws Exception {
		MessageDigest md = MessageDigest.getInstance("SHA-256");
		md.update((crypto == null ? "" : crypto).getBytes("UTF-8"));
		StringBuilder hex = new StringBuilder();
		for (byte b : md.digest(url.getBytes("UTF-8"))) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}
}
