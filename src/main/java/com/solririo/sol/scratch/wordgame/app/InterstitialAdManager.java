/*
 * Process-wide singleton wrapping one AdMob interstitial. init binds it to an activity and ad
 * unit, starts the first load, and reloads after every close, so an ad is normally ready for the
 * next showAd. init must run before showAd, because showAd reads interstitialAd, which init
 * creates.
 */
package com.solririo.sol.scratch.wordgame.app;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialAdManager {
	private static InterstitialAdManager instance;
	private Activity activity;
	InterstitialAd interstitialAd;

	private int clickCount = 0;
	private int clickLimit = 6;

	private int failCount = 0;
	private int failLimit = 25;

	private boolean enabled=true;
	private int showCount = 0;
	private int loadLimit = 50;
	private int retryCount = 0;

	private int retryLimit = 50;
	private boolean autoLoad = true;

	private boolean autoShow = true;
	private int adIndex = 0;
	private int adInterval = 25;

	private boolean loaded = false;
	private boolean closed = false;
	private boolean failed = false;

	/**
	 * Created on the first call; later calls return the same object.
	 */
	public static InterstitialAdManager getInstance() {
		if (instance == null) {
			instance = new InterstitialAdManager();
		}
		return instance;
	}

	public void release() {
	}
	
	/**
	 * Each call builds a new InterstitialAd for the given activity, replacing any earlier one and
	 * its listener.
	 */
	public void init(Activity activity) {
		this.activity = activity;
		interstitialAd = new InterstitialAd(activity);
		interstitialAd.setAdUnitId(activity.getString(R.string.interstitial_full_screen));
		// The first request goes out right away; the listener below calls loadAd again each time
		// its onAdClosed fires.
		loadAd();
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				loadAd();
			}
		});
	}

	private void loadAd() {
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}

	/**
	 * Shows an ad only if one has finished loading; otherwise the call does nothing. A new load is
	 * started only by the close listener.
	 */
	public void showAd() {
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();

		}

	}

}
