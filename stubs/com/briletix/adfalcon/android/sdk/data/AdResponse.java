// Stand-in for the AdFalcon SDK's ad response (ad SDK: plain stand-in): the server's answer as ADFCommunication parses it.
package com.briletix.adfalcon.android.sdk.data;

import java.util.ArrayList;
import java.util.List;

public class AdResponse {
	public int errorCode;
	public String errorMessage, type = "", adUrl, content, resolvedUrl, hash;
	public List<AdSlide> slides = new ArrayList<AdSlide>();
	public CacheInfo cacheInfo;
	public AdInfo adInfo;

	public int getErrorCode() { return errorCode; }

	public String getErrorMessage() { return errorMessage; }

	public String getType() { return type; }

	public void setType(String type) { this.type = type; }

	public String getAdUrl() { return adUrl; }

	public void setAdUrl(String adUrl) { this.adUrl = adUrl; }

	public String getAdContent() { return content; }

	public void setResolvedUrl(String resolvedUrl) { this.resolvedUrl = resolvedUrl; }

	public void setHash(String hash) { this.hash = hash; }

	public AdInfo getAdInfo() { return adInfo; }

	public void setAdInfo(AdInfo adInfo) { this.adInfo = adInfo; }

	public List<AdSlide> getSlides() { return slides; }

	public CacheInfo getCacheInfo() { return cacheInfo; }

	/** URLs of the files to put into the ObjectCache after display. */
	public static class CacheInfo {
		public List<String> files = new ArrayList<String>();

		public List<String> getFiles() { return files; }
	}

	/** What the ad URL's query tells: its "crypto" parameter. */
	public static class AdInfo {
		public String crypto;

		public String getCrypto() { return crypto; }
	}
}
