package com.solririo.sol.scratch.wordgame.app;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;

/**
 * Singleton; init must run before showAd, otherwise interstitialAd is still null.
 */
public class InterstitialAdManager {
	private static InterstitialAdManager instance;
	private Activity activity;
	com.google.android.gms.ads.h interstitialAd;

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

	public static InterstitialAdManager getInstance() {
		if (instance == null) {
			instance = new InterstitialAdManager();
		}
		return instance;
	}

	public void release() {
	}
	
	public void init(Activity activity) {
		this.activity = activity;
		interstitialAd = new com.google.android.gms.ads.h(activity);
		interstitialAd.a(activity.getString(R.string.interstitial_full_screen));
		// The first request goes out right away; the listener below calls loadAd again each time
		// its a() fires.
		loadAd();
		interstitialAd.a(new com.google.android.gms.ads.a_2() {
			@Override
			public void a() {
				loadAd();
			}
		});
	}

	private void loadAd() {
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.a(adRequest);
	}

	public void showAd() {
		if (interstitialAd.a()) {
			interstitialAd.b();

		}

	}

}
