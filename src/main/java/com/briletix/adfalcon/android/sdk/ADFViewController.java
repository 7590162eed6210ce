/*
 * Drives one ad view. A background refresh loop checks connectivity, visibility and status, loads
 * ads over HTTP through ADFCommunication, and times slide rotation. The class extends Handler, so
 * worker code queues numbered messages (1 display, 3 rotate, 4 error, 5/6/8 listener calls, 10
 * loaded, 12 collapse, 13 cache) that run on the thread whose looper created the handler. Shared
 * state lives in the model, which also serves as a lock. Status acts as a state machine: NEW
 * triggers a first load, NORMAL counts toward a refresh, LOADING_FAILED retries up to three times
 * before FAILED, and FAILED waits over two minutes before going back to NORMAL.
 */
package com.briletix.adfalcon.android.sdk;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.briletix.adfalcon.android.sdk.click.AdClickCallback;
import com.briletix.adfalcon.android.sdk.click.AdClickListener;
import com.briletix.adfalcon.android.sdk.constant.ErrorCode;
import com.briletix.adfalcon.android.sdk.data.AdAsset;
import com.briletix.adfalcon.android.sdk.data.AdResponse;
import com.briletix.adfalcon.android.sdk.data.AdSlide;
import com.briletix.adfalcon.android.sdk.extras.AdExtras;
import com.briletix.adfalcon.android.sdk.interstitial.InterstitialRequest;
import com.briletix.adfalcon.android.sdk.util.ActivityUtils;
import com.briletix.adfalcon.android.sdk.util.ErrorLogger;
import com.briletix.adfalcon.android.sdk.util.UrlHelper;

import java.net.HttpURLConnection;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

/**
 * ADFalcon's View Controller
 * 
 */
public class ADFViewController extends Handler {

	/**
	 * A static constant string used only as the monitor around the static ADFActivity setters.
	 * Because it is shared by every controller, two interstitial launches cannot interleave their
	 * model, controller and container hand-off.
	 */
	private static String activityLock = "loc_ADFActivity";

	/**
	 * The refresh loop, loadAd and canHandleClick each branch on these values. setStatus can
	 * redirect a requested value while an interstitial is showing.
	 */
	public enum Status {
		EDIT,

		NEW,

		NORMAL,

		LOADING, // new ad is loading

		LOADING_FAILED,

		DISPLAY_SLIDES,

		DISPLAY_SLIDES_INTERSTITIAL_AD,

		NORMAL_INTERSTITIAL_AD,

		DISPLAY_ACTION_OUT_APP, // user clicks on the Ad

		FAILED,

		DISPLAY_ACTION_IN_APP,
	}

	/**
	 * Seconds since lastLoadTime, updated by the refresh loop.
	 */
	private long elapsedSeconds = 0;
	/**
	 * Millisecond timestamp taken when a load attempt ends, and also when the loop enters FAILED.
	 * While it is still -1, the NORMAL branch computes elapsedSeconds as roughly the whole epoch
	 * in seconds.
	 */
	private long lastLoadTime = -1;

	private Thread refreshThread;
	/**
	 * The refresh loop checks this flag before each pass. stopThread and cancelRefresh set it.
	 * startThread clears it only when it creates a new thread.
	 */
	private boolean stopRefresh = false;
	/**
	 * A value of 0 tells rotateSlides that the current slide has not been shown yet. Otherwise it
	 * holds the millisecond time the shown slide started.
	 */
	private long slideStartTime = 0;

	/**
	 * Holds the GIF threads of the slide on screen, so that displaySlide can interrupt them before
	 * showing another slide.
	 */
	private Vector<Thread> animationThreads = new Vector<Thread>();

	private ADFViewModel model = new ADFViewModel();

	/**
	 * Counts loop passes spent in LOADING_FAILED. It is reset to 0 only after a successful loadAd.
	 * A count above 3 moves the status to FAILED.
	 */
	int errorAttempts = 0;

	private ADFCommunication communication;

	/**
	 * The banner constructor starts the refresh loop and installs the click listener right away.
	 * Any exception during setup is reported as GENERIC_SDK_ERROR.
	 */
	public ADFViewController(ADFView banner) {
		super();

		synchronized (model) {
			try {
				ADFDeviceInfo deviceInfo = ADFDeviceInfo
						.getDeviceInfoInstance(banner.getContext());
				model.setDeviceInfo(deviceInfo);
				model.setTargetingParams(null);
				model.setContext(banner.getContext());
				model.setBanner(banner);
				model.setView(banner);
				communication = new ADFCommunication();

				ActivityUtils.initialize(banner.getContext());

				refreshThread = createRefreshThread();
				refreshThread.start();

				banner.setClickListener(createClickListener());
			} catch (Exception e) {
				reportError(e, ErrorCode.GENERIC_SDK_ERROR);
			}
		}
	}

	/**
	 * The ad-only constructor sets no banner, starts no refresh thread and installs no click
	 * listener. It is used on the path that goes through loadInterstitialResponse and
	 * launchInterstitial.
	 */
	public ADFViewController(Context context, ADFAd ad) {
		super();

		synchronized (model) {
			try {
				ADFDeviceInfo deviceInfo = ADFDeviceInfo
						.getDeviceInfoInstance(context);
				getModel().setDeviceInfo(deviceInfo);
				getModel().setTargetingParams(null);
				getModel().setContext(context);
				getModel().setAd(ad);
				this.communication = new ADFCommunication();

				ActivityUtils.initialize(context);

			} catch (Exception e) {
				reportError(e, ErrorCode.GENERIC_SDK_ERROR);
			}
		}
	}

	public Status getStatus() {

		// The lock object is the current Status constant, not a dedicated field.
		synchronized (getModel().getStatus()) {
			return getModel().getStatus();
		}
	}

	public void setStatus(Status status) {

		synchronized (getModel().getStatus()) {
			// While DISPLAY_SLIDES_INTERSTITIAL_AD is set, only FAILED
			// replaces it directly; any other status becomes
			// NORMAL_INTERSTITIAL_AD
			if (getModel().getStatus() == Status.DISPLAY_SLIDES_INTERSTITIAL_AD
					&& status != Status.FAILED) {
				// For example, after launchInterstitial, a call to setStatus(NORMAL) or
				// setStatus(LOADING) stores NORMAL_INTERSTITIAL_AD. From that status, later values
				// are stored unchanged.
				getModel().setStatus(Status.NORMAL_INTERSTITIAL_AD);
			} else {
				getModel().setStatus(status);
			}
		}
	}

	public ADFViewModel getModel() {
		return model;
	}

	public void setModel(ADFViewModel model) {
		this.model = model;
	}

	public Thread getRefreshThread() {
		return refreshThread;
	}

	public void setRefreshThread(Thread refreshThread) {
		this.refreshThread = refreshThread;
	}

	/**
	 * The flag is set before the interrupt, so a sleeping loop wakes, lands in its inner catch and
	 * exits at its next check. Clearing the field lets startThread build a new thread. If the
	 * field is already null, the exception is logged, but the flag stays set.
	 */
	public void stopThread() {
		try {

			ADFLog.d("will stop the timer");
			stopRefresh = true;
			refreshThread.interrupt();
			refreshThread = null;
		} catch (Exception e) {
			ADFLog.e(e.toString());
		}
	}

	public void startThread() {
		try {
			ADFLog.d("will start the timer");

			// A null reference means stopThread ran earlier, so a new loop is created with the
			// flag cleared.
			if (refreshThread == null) {
				stopRefresh = false;
				refreshThread = createRefreshThread();
				refreshThread.start();
			} else {
				// An existing thread is only woken. The interrupt ends its current sleep in the
				// inner catch, which sleeps three seconds and then runs the next pass.
				this.refreshThread.interrupt();
			}

		} catch (Exception e) {
			ADFLog.e(e.toString());
		}
	}

	/**
	 * Each pass runs about once a second. The loop ends for good when stopRefresh is set, when the
	 * context is null, or when the status is NORMAL and the model reports loaded.
	 */
	private Thread createRefreshThread() {
		return new Thread(new Runnable() {
			public void run() {
				try {
					while (!stopRefresh) {
						try {
							// Wait until a banner is set
							if (getModel().getBanner() == null) {
								Thread.sleep(1000);
								continue;
							}

							// Stop if there is no context
							if (getModel().getContext() == null) {
								break;
							}
							// A Wi-Fi network type maps to "WIFI" and any other named type maps to
							// "CARRIER". No connectivity service, no active network, or a null
							// type name maps to "" and makes the pass below wait ten seconds.
							ConnectivityManager cm = (ConnectivityManager) getModel()
									.getContext().getSystemService(
											Context.CONNECTIVITY_SERVICE);
							if (cm != null
									&& cm.getActiveNetworkInfo() != null) {
								String type = cm.getActiveNetworkInfo()
										.getTypeName();
								if (type != null) {
									if (type.equalsIgnoreCase("WIFI")) {
										getModel().getDeviceInfo().setConnType(
												"WIFI");
									} else {
										getModel().getDeviceInfo().setConnType(
												"CARRIER");
									}
								} else {
									getModel().getDeviceInfo().setConnType("");
								}
							} else {
								getModel().getDeviceInfo().setConnType("");
							}

							if (!getModel().getDeviceInfo().getConnType()
									.equalsIgnoreCase("WIFI")
									&& !getModel().getDeviceInfo().getConnType()
											.equalsIgnoreCase("CARRIER")) {
								ADFLog.w("Can not connect to the internet");
								Thread.sleep(10000);
								continue;
							}
							// New Ad. First try to fetch it.
							if (getStatus() == Status.NEW) {
								loadAd();
							} else {
								// Wait if banner is invisible
								if (getModel().getBanner()
										.getVisibility() != View.VISIBLE
										|| !getModel().getBanner()
												.isShown()
										|| !getModel().isScreenOn()
										|| !getModel().isVisible()) {
									// An invisible banner, screen or model is rechecked every 30
									// seconds without counting refresh time.
									Thread.sleep(30000);
									continue;
								}

								// This break ends the thread. Loading and slide rotation then stop
								// until startThread or restartRefresh starts a new loop.
								if (getStatus() == Status.NORMAL
										&& getModel().isLoaded()) {
									break;
								}
								// The last loading has passed.
								// Start counting how many seconds.
								else if (getStatus() == Status.NORMAL
										&& model.getBanner() != null) {
									// A settings value of -1 means unset and defers to
									// isEnableRefreshTimer. A value of 1 enables refresh, and any
									// other value, such as 0, disables it whatever the timer says.
									boolean autoRefresh = model
											.getSettingsEnableAutoRefresh() != -1 ? (model
											.getSettingsEnableAutoRefresh() == 1)
											: model.isEnableRefreshTimer();
									// The settings duration takes priority over
									// the refresh timer; at least 30 seconds
									int refreshTimer;
									if (model.getSettingsRefreshDuration() > 0) {
										refreshTimer = model
												.getSettingsRefreshDuration();
									} else {
										refreshTimer = model
												.getRefreshTimer();
									}
									// For example, a settings duration of 0 with a refresh timer
									// of 20 gives 30. A settings duration of 45 gives 45.
									refreshTimer = (refreshTimer < 30) ? 30
											: refreshTimer;
									// elapsedSeconds is only recomputed in the else branch, so the
									// compared value lags one pass. With a timer of 30, the load
									// fires on the pass after elapsedSeconds first reads 31.
									if (autoRefresh
											&& refreshTimer < elapsedSeconds) {
										loadAd();
									} else {
										// lastLoadTime is stamped after every load, failed or not,
										// so this counts the seconds since the last load ended.
										elapsedSeconds = (Calendar
												.getInstance()
												.getTimeInMillis() - lastLoadTime) / 1000;
									}

								}
								// There was an error loading the last ad
								else if (getStatus() == Status.LOADING_FAILED) {
									errorAttempts++;
									ADFLog.d("errorTimeAttepmts: "
											+ errorAttempts);
									// For example, the fourth consecutive failing pass makes the
									// count 4. The status then goes to FAILED and lastLoadTime is
									// stamped to start the FAILED wait. The first three failures
									// go back to NORMAL for another refresh cycle.
									if (errorAttempts > 3) {
										setStatus(Status.FAILED);
										lastLoadTime = Calendar.getInstance().getTimeInMillis();
									} else {
										setStatus(Status.NORMAL);
									}
								}
								// If we were displaying slides, just call
								// showNormalState to rotate to the next
								// slide.
								else if (getStatus() == Status.DISPLAY_SLIDES
										|| getStatus() == Status.DISPLAY_SLIDES_INTERSTITIAL_AD) {
									showNormalState();

								} else if (getStatus() == Status.FAILED) {
									// A lastLoadTime of 0 is treated as unset and replaced with
									// now, so the two-minute wait starts here.
									if (lastLoadTime == 0) {
										lastLoadTime = Calendar
												.getInstance()
												.getTimeInMillis();
									}
									elapsedSeconds = (Calendar
											.getInstance()
											.getTimeInMillis() - lastLoadTime) / 1000;
									// Each FAILED pass sleeps 61 seconds in total, so this check
									// runs about once a minute. elapsedSeconds stays above 120
									// after the switch. With auto refresh on and a refresh timer
									// below that, the next NORMAL pass loads at once.
									if (elapsedSeconds > 120) {
										setStatus(Status.NORMAL);
									}
									Thread.sleep(60000);
								}
							}

							Thread.sleep(1000);
						} catch (Exception e) {
							// Any exception in a pass pauses three seconds, then the loop checks
							// the stop flag again. This includes the InterruptedException raised
							// by startThread, stopThread or cancelRefresh.
							try {
								Thread.sleep(3000);
							} catch (Exception e2) {
							}
						}
					}
				} catch (Exception e) {
					ErrorLogger.log(e);
					reportError(e, ErrorCode.GENERIC_SDK_ERROR);
				}
				ADFLog.d("did stop the timer");
			}
		});
	}

	/**
	 * Runs on the handler's looper thread, so the view calls here happen on that thread. Any
	 * exception is logged and swallowed, and super.handleMessage runs for every message.
	 */
	public void handleMessage(Message msg) {
		try {
			if (msg.what == 1) {

				displayBanner();
			}
			// display First Slide
			else if (msg.what == 2) {
				// Shows the slide at the current index without touching slideStartTime or starting
				// GIF threads, unlike displaySlide.
				AdSlide slide = model.getResponse().getSlides()
						.get(model.getSlideIndex());
				model.getBanner().showSlide(slide);
				model.getBanner().invalidate();
				model.getBanner().requestLayout();
			}
			// rotate Slides
			else if (msg.what == 3) {
				rotateSlides();
			}

			// report error
			else if (msg.what == 4) {
				if (model.getListener() != null) {
					// The "ec" string holds an ErrorCode name written by reportError or
					// reportErrorMessage. valueOf turns that name back into the constant.
					model.getListener().onError(model.getAd(),
							ErrorCode.valueOf(msg.getData().getString("ec")),
							msg.getData().getString("ex"));
				}
			} else if (msg.what == 5) {
				if (model.getListener() != null) {
					model.getListener().onLeaveApplication();
				}
			} else if (msg.what == 6) {
				if (model.getListener() != null) {
					model.getListener().onDismissAdScreen(model.getAd());
				}
			} else if (msg.what == 8) {
				if (model.getListener() != null) {
					model.getListener().onPresentAdScreen(model.getAd());
				}
			}

			else if (msg.what == 10) {
				if (model.getBanner() != null) {
					// A fresh AdClickListener with a new callback is attached to the banner for
					// each loaded ad.
					model.getBanner().setClickListener(
							createClickListener());
				}
				if (model.getListener() != null) {
					model.getListener().onLoadAd(model.getAd());
				}
			}

			else if (msg.what == 12) {

				// Collapses the banner by emptying it, removing its click listener and zeroing its
				// layout size. clearBanner queues this message only when a listener is set.
				if (model != null && model.getBanner() != null) {
					model.getBanner().removeAllViews();
					model.getBanner().setClickListener(null);
					if (model.getBanner().getLayoutParams() != null) {
						model.getBanner().getLayoutParams().width = 0;
						model.getBanner().getLayoutParams().height = 0;
					}
				}
			}
			// cache the slides of the current Ad
			else if (msg.what == 13) {
				AdResponse response = getModel().getResponse();

				// Caching runs only when the response lists at least one cache file. A caching
				// failure is logged without changing the status.
				if (response != null && response.getCacheInfo() != null
						&& (response.getCacheInfo().getFiles().size() > 0)) {
					try {
						communication.cacheSlides(getModel());
					} catch (Exception e) {
						ErrorLogger.log(e);
					}
				}
			}
		} catch (Exception e) {
			ADFLog.e(e.toString());
		}

		super.handleMessage(msg);
	}

	/**
	 * Every path returns null; the ad is shown by starting ADFActivity instead. The model must
	 * already hold a response and a context, otherwise nothing is launched.
	 */
	public Dialog launchInterstitial(InterstitialRequest interstitialRequest,
			ADFView banner, ADFScreenInterface screenInterface) {
		try {
			if (getModel().getResponse() == null
					|| getModel().getContext() == null)
				return null;

			ADFLog.i("will launch the interstitial");

			// Flip the status to
			// DISPLAY_SLIDES_INTERSTITIAL_AD
			synchronized (getModel()) {
				// This status is set before the hand-off. Under the setStatus rule, later requests
				// then become NORMAL_INTERSTITIAL_AD, so the refresh loop's NORMAL branch stays
				// idle.
				setStatus(Status.DISPLAY_SLIDES_INTERSTITIAL_AD);
			}

			synchronized (ADFViewController.activityLock) {
				ADFActivity
						.setModel(interstitialRequest.getModel());
				ADFActivity.setController(this);

				// If we have a preloaded container, use it.
				ADFActivity
						.setPreloadedMraidContainer(interstitialRequest
								.getModel().getMraidContainer());

				ADFActivity.setScreenInterface(screenInterface);

				// Start activity.
				Intent activityIntent = new Intent(getModel().getContext()
						.getApplicationContext(), ADFActivity.class);

				// Without a preloaded container and ad URL, pass the ad
				// content on.
				if (interstitialRequest.getModel().getMraidContainer() == null
						&& getModel().getResponse().getAdUrl() == null) {
					interstitialRequest
							.getModel()
							.getResponse()
							.setAdUrl(getModel().getResponse()
									.getAdContent());
				}
				// Android requires this flag when the starting context is not an Activity.
				activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				interstitialRequest.getModel().getContext()
						.startActivity(activityIntent);
			}
		} catch (Exception e) {
			// FAILED is set first, and reportError keeps it because it is not LOADING_FAILED.
			setStatus(Status.FAILED);
			reportError(e, ErrorCode.GENERIC_SDK_ERROR);
		}

		return null;
	}

	/**
	 * Queues a rotation, then starts a new loop. stopRefresh is not reset here, so if it is true
	 * the new loop exits at its first check.
	 */
	protected void restartRefresh() {
		showNormalState();
		refreshThread = createRefreshThread();
		refreshThread.start();
	}

	/**
	 * Load interstitial
	 */
	public AdResponse loadInterstitialResponse() {
		// Returns the parsed response, or null when a load is already running, when there is no
		// context, or when the server reports an error. Unlike loadAd, it touches no banner and
		// does not stamp lastLoadTime or reset errorAttempts. If an exception occurs after
		// parsing, the parsed response is still returned with status LOADING_FAILED.
		AdResponse response = null;
		try {
			if (getStatus() == Status.LOADING) {
				return null;
			}
			if (getModel().getContext() == null) {
				return null;
			}
			ADFLog.d("will load interstitial ad");
			elapsedSeconds = 0;
			setStatus(Status.LOADING);
			model.setSlideIndex(0);
			slideStartTime = 0;

			HttpURLConnection connection = null;

			synchronized (model) {
				connection = communication
						.openConnection(getModel());

			}

			long start = new Date().getTime();
			String payload = communication.readResponse(connection, getModel());
			ADFLog.i("requesting Ad duration: "
					+ (new Date().getTime() - start) + "ms");

			response = communication.parseResponse(payload, getModel());

			model.setResponse(response);
			if (response.getErrorCode() != 0) {
				ADFLog.w("Failed to load new Ad. error code:"
						+ response.getErrorCode() + " and message:" + response.getErrorMessage());
				// Error codes map as follows: 1 gives NO_AVAILABLE_AD, 2 gives INVALID_PARAM, 3 or
				// more gives MISSING_PARAM, and 0 never reaches here. Any negative code stays
				// INTERNAL_SERVER_ERROR.
				ErrorCode errorCode = ErrorCode.INTERNAL_SERVER_ERROR;
				if (response.getErrorCode() > 0) {
					if (response.getErrorCode() == 1) {
						errorCode = ErrorCode.NO_AVAILABLE_AD;
					} else if (response.getErrorCode() == 2) {
						errorCode = ErrorCode.INVALID_PARAM;
					} else {
						errorCode = ErrorCode.MISSING_PARAM;
					}
				}
				reportErrorMessage(response.getErrorCode() + ":"
						+ response.getErrorMessage(), errorCode);
				setStatus(Status.FAILED);

				return null;
			}

			// A URL response is resolved, parsed for ad info and hashed, then turned into
			// "content" with adUrl cleared. launchInterstitial's null-adUrl check therefore
			// applies to it.
			if (response.getType().equalsIgnoreCase("url")) {
				String newUrl = UrlHelper.resolveUrl(response.getAdUrl());
				response.setResolvedUrl(newUrl);
				response.setAdInfo(UrlHelper.parseAdInfo(newUrl));

				// calculate hash value for the url
				response.setHash(UrlHelper.computeHash(newUrl, response.getAdInfo().getCrypto()));

				// change the response to ad
				response.setType("content");
				response.setAdUrl(null);
				model.setResponse(response);
			}

			if (response.getType().equalsIgnoreCase("slides")) {
				communication.loadSlides(
						getModel().getContext(), response, getModel().getDeviceInfo().getUserAgent());
			}

			ADFLog.i("synchronized (model)");
			synchronized (model) {
				ADFLog.i(" model.setResponse(response);");
				model.setResponse(response);
				ADFLog.i("model.incrementAdCount();");
				model.incrementAdCount();
			}

			notifyAdLoaded();

		} catch (Exception e) {
			setStatus(Status.LOADING_FAILED);
			reportError(e, ErrorCode.COMMUNICATION_ERROR);
		}
		return response;
	}

	private void displayBanner() {

		try {
			// The transition runs only from the second ad counted onward. The first ad goes
			// straight to DISPLAY_SLIDES and queues a rotation.
			if (model.isEnableAnimation() && model.getAdCount() > 1) {

				communication.animateBanner(model.getBanner(),
						new AnimationEndCallback() {

							@Override
							public void onAnimationEnd() {
								synchronized (model) {
									setStatus(Status.DISPLAY_SLIDES);
								}

								rotateSlides();
							}
						});

			} else {

				synchronized (model) {
					setStatus(Status.DISPLAY_SLIDES);
				}
				showNormalState();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Skips the load when the model reports loaded, when there is no context, or when a load,
	 * slide display or click action is in progress. Success queues display and caching and stamps
	 * lastLoadTime. A server error collapses the banner, sets FAILED and stamps the time. An
	 * exception sets LOADING_FAILED for the loop's retry count.
	 */
	protected void loadAd() {
		try {

			if (getModel().isLoaded() || getModel().getContext() == null
					|| getStatus() == Status.LOADING
					|| getStatus() == Status.DISPLAY_SLIDES
					|| getStatus() == Status.DISPLAY_ACTION_IN_APP
					|| getStatus() == Status.DISPLAY_ACTION_OUT_APP)
				return;

			ADFLog.d("will load ad");
			elapsedSeconds = 0;
			setStatus(Status.LOADING);
			model.setSlideIndex(0);
			slideStartTime = 0;

			try {
				// Views must be changed on their own thread, so clearing the animation is posted
				// to the banner.
				getModel().getBanner().post(new Runnable() {

					public void run() {
						try {

							getModel().getBanner().clearAnimation();
						} catch (Exception e) {
						}
					}
				});

			} catch (Exception e) {
			}

			HttpURLConnection connection = null;

			// The connection is built while holding the model lock, so other synchronized model
			// writers wait.
			synchronized (model) {
				connection = communication
						.openConnection(getModel());

			}

			long start = new Date().getTime();
			String payload = communication.readResponse(connection, getModel());
			ADFLog.i("requesting ad duration :" + (new Date().getTime() - start));
			AdResponse response = communication
					.parseResponse(payload, getModel());
			model.setResponse(response);

			if (response.getErrorCode() != 0) {
				ADFLog.w("Failed to load new ad. error code:"
						+ response.getErrorCode() + " and message:" + response.getErrorMessage());
				clearBanner();
				// Uses the same code-to-ErrorCode mapping as loadInterstitialResponse.
				ErrorCode errorCode = ErrorCode.INTERNAL_SERVER_ERROR;
				if (response.getErrorCode() > 0) {
					if (response.getErrorCode() == 1) {
						errorCode = ErrorCode.NO_AVAILABLE_AD;
					} else if (response.getErrorCode() == 2) {
						errorCode = ErrorCode.INVALID_PARAM;
					} else {
						errorCode = ErrorCode.MISSING_PARAM;
					}
				}
				reportErrorMessage(response.getErrorCode() + ":"
						+ response.getErrorMessage(), errorCode);
				setStatus(Status.FAILED);
				model.resetAdCount();
				lastLoadTime = Calendar.getInstance().getTimeInMillis();
				return;
			}
			invalidateBanner();

			// fetch the slides of the ad
			if (response.getType().equalsIgnoreCase("slides")) {
				communication.loadSlides(
						getModel().getContext(), response, getModel().getDeviceInfo().getUserAgent());
			}

			synchronized (model) {
				model.setResponse(response);
				model.incrementAdCount();
			}

			notifyAdLoaded();

			// A hidden banner gets DISPLAY_SLIDES without a display message. The refresh loop
			// waits until the banner is visible, then its DISPLAY_SLIDES branch queues the
			// rotation.
			if (!getModel().getBanner().isShown()) {
				synchronized (model) {
					setStatus(Status.DISPLAY_SLIDES);
				}
			} else {
				sendMessage(obtainMessage(1));
			}
			// Queued after message 1 on the same handler, so caching runs after the ad is
			// displayed.
			scheduleSlideCaching();
			lastLoadTime = Calendar.getInstance().getTimeInMillis();
			errorAttempts = 0;
		} catch (Exception e) {
			ErrorLogger.log(e);
			// LOADING_FAILED is set before reportError, which then leaves it in place for the
			// loop's retry counting.
			setStatus(Status.LOADING_FAILED);
			reportError(e, ErrorCode.COMMUNICATION_ERROR);
		}
	}

	protected synchronized void scheduleSlideCaching() {
		try {
			// after displaying the loaded Ad, start caching its slides
			sendMessage(obtainMessage(13));
		} catch (Exception e) {
			reportError(e, ErrorCode.GENERIC_SDK_ERROR);
		}
	}

	/**
	 * Only queues message 3, so rotateSlides always runs on the handler thread.
	 */
	private void showNormalState() {
		sendMessage(obtainMessage(3));
	}

	/**
	 * The refresh loop drives this about once a second, so slide durations hold to within about a
	 * second. For example, with three slides, the first call shows index 0. Each later call
	 * advances once the current slide's duration in seconds has passed. When the last index times
	 * out, the status becomes NORMAL and that slide stays shown. A single slide sets NORMAL right
	 * after it is shown. A non-slide response sets NORMAL and hands the whole response to showAd.
	 */
	private void rotateSlides() {
		try {
			if (model.getResponse() != null) {
				if (model.getResponse().getType().equalsIgnoreCase("slides")) {
					long currentTime = new Date().getTime();
					if (slideStartTime == 0) {
						displaySlide(model.getResponse().getSlides().get(model.getSlideIndex()));
						slideStartTime = currentTime;
					} else if (model.getResponse().getSlides().size() > 1) {
						long interval = (currentTime - slideStartTime) / 1000;
						if (interval >= model.getResponse().getSlides()
								.get(model.getSlideIndex()).getDuration()) {
							if (model.getSlideIndex() == model.getResponse()
									.getSlides().size() - 1) {
								setStatus(Status.NORMAL);

							} else {
								if ((1 + model.getSlideIndex())
										% model.getResponse().getSlides().size() == 0) {
									setStatus(Status.NORMAL);
								}
								model.setSlideIndex((model
										.getSlideIndex() + 1)
										% model.getResponse()
												.getSlides().size());
								displaySlide(model.getResponse()
										.getSlides()
										.get(model.getSlideIndex()));
								slideStartTime = currentTime;
							}
						}
					}
					if (model.getResponse().getSlides().size() == 1) {
						setStatus(Status.NORMAL);
					}
				} else {

					setStatus(Status.NORMAL);
					model.getBanner().showAd(model.getResponse(),
							model.getMraidContainer());
				}
			}
		} catch (Exception e) {
			reportError(e, ErrorCode.GENERIC_SDK_ERROR);
		}
	}

	/**
	 * The interrupt ends a thread's sleep, and its catch then ends run.
	 */
	protected void stopAnimations() {
		for (Thread t : this.animationThreads) {
			if (t != null) {
				try {
					if (t.isAlive()) {
						t.interrupt();
					}
				} catch (Exception e) {
				}
			}
		}
		// Interrupted threads are dropped, so the list holds only the current slide's animations.
		this.animationThreads.clear();
	}

	/**
	 * Earlier GIF threads are stopped first, then one thread starts for each image asset of type
	 * "i" that has a GIF.
	 */
	private void displaySlide(AdSlide slide) {
		try {
			stopAnimations();

			model.getBanner().showSlide(slide);
			model.getBanner().invalidate();
			model.getBanner().requestLayout();

			for (int i = 0; i < slide.getAssets().size(); i++) {
				AdAsset asset = slide.getAssets().get(i);
				if (asset.getType().equalsIgnoreCase("i") && asset.getGif() != null) {
					startAnimation(asset);
				}
			}

		} catch (Exception e) {
			reportError(e, ErrorCode.GENERIC_SDK_ERROR);
		}
	}

	/**
	 * Cycles through the GIF frames on a background thread and posts each bitmap to the banner's
	 * thread. It stops when the model's banner changes, when the GIF has one frame, or after 50
	 * passes through frame 0. With four frames, the 50th cycle ends after its first frame.
	 */
	private void startAnimation(final AdAsset asset) {
		try {
			final ADFView banner = model.getBanner();
			Thread t = new Thread(new Runnable() {
				// Kept as a field rather than a local so that the posted inner runnable can read
				// it.
				int frame = 0;

				public void run() {
					int loops = 0;
					try {
						while (true) {

							synchronized (asset) {
								asset
										.setCurrentFrame(asset
												.getGif().getFrame(frame));
								model.getBanner().post(
										new Runnable() {
											public void run() {
												try {
													Bitmap bmp = asset
															.getGif().getFrame(
																	frame);
													if (bmp != null) {
														((ImageView) asset
																.getView())
																.setImageBitmap(bmp);
														asset
																.getView()
																.invalidate();
													}
												} catch (Exception e) {
												}
											}
										});
							}

							Thread
									.sleep(asset
											.getGif().getDelay(
													frame));
							// loops counts completed showings of frame 0, checked after its delay.
							if (frame == 0) {
								loops++;
							}
							frame = (frame + 1)
									% (asset.getGif()
											.getFrameCount());
							if (banner != model.getBanner()
									|| asset
											.getGif().getFrameCount() == 1
									|| loops >= 50) {
								ADFLog
										.i("did stop animated gif");
								break;
							}
						}
					} catch (Exception e) {
					}
				}
			});
			t.start();
			animationThreads.add(t);
		} catch (Exception e) {
		}
	}

	/**
	 * Posts the invalidate so that it runs on the banner's own thread.
	 */
	private void invalidateBanner() {
		// Begin invalidating banner
		getModel().getBanner().post(new Runnable() {

			public void run() {
				try {
					getModel().getBanner().invalidate();
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * Unlike stopThread, this keeps the thread reference. startThread therefore only interrupts
	 * this thread, and with stopRefresh still true the loop exits.
	 */
	protected void cancelRefresh() {
		try {
			stopRefresh = true;
			refreshThread.interrupt();
		} catch (Exception e) {
		}

	}

	/**
	 * Takes the same status and report path as loadAd's exception handler, without the ErrorLogger
	 * call.
	 */
	protected void handleLoadFailure(Exception exception) {
		setStatus(Status.LOADING_FAILED);
		reportError(exception, ErrorCode.COMMUNICATION_ERROR);
	}

	protected void markActionOutApp() {

		setStatus(Status.DISPLAY_ACTION_OUT_APP);
	}

	protected void markActionInApp() {

		setStatus(Status.DISPLAY_ACTION_IN_APP);
	}

	/**
	 * Only an out-of-app action is closed here. It goes through notifyDismissAdScreen, which also
	 * returns the status to NORMAL.
	 */
	protected void onActionFinished() {
		if (getStatus() == Status.DISPLAY_ACTION_OUT_APP) {
			notifyDismissAdScreen();
		}
	}

	/**
	 * Clicks are refused with no banner or response, and in the NEW, DISPLAY_ACTION_OUT_APP and
	 * EDIT states, so a second click during an action is ignored. An accepted action marks
	 * DISPLAY_ACTION_OUT_APP, which also makes loadAd skip loading until onActionFinished.
	 */
	private AdClickCallback createClickCallback() {
		return new AdClickCallback() {

			@Override
			public void onAction() {
				synchronized (model) {

					setStatus(Status.DISPLAY_ACTION_OUT_APP);
					notifyPresentAdScreen();
				}
				invalidateBanner();
			}

			@Override
			public boolean canHandleClick() {
				if (model.getBanner() == null
						|| model.getResponse() == null
						|| getStatus() == Status.NEW
						|| getStatus() == Status.DISPLAY_ACTION_OUT_APP
						|| getStatus() == Status.EDIT) {
					return false;
				}
				return true;
			}

			@Override
			public boolean isInterstitial() {
				return false;
			}

			@Override
			public AdResponse getResponse() {
				return getModel().getResponse();
			}

			@Override
			public AdExtras getExtras() {
				return null;
			}

			@Override
			public Context getContext() {
				return getModel().getContext();
			}

			@Override
			public View getView() {
				return null;
			}

		};
	}

	protected View.OnClickListener createClickListener() {
		return new AdClickListener(createClickCallback(), this);
	}

	/**
	 * FAILED is set unless the status is already LOADING_FAILED. A listener is told through
	 * message 4 only when one is set. A null exception message is sent as an empty string.
	 */
	protected void reportError(Exception exception, ErrorCode errorCode) {
		try {
			ADFLog.e(exception.getMessage());
			if (getStatus() != Status.LOADING_FAILED) {
				setStatus(Status.FAILED);
			}
			if (model.getListener() != null) {
				Message msg = obtainMessage(4);
				Bundle b = new Bundle();
				msg.setData(b);
				b.putString(
						"ex",
						exception != null && exception.getMessage() != null ? exception
								.getMessage() : "");
				b.putString("ec", errorCode.toString());
				sendMessage(msg);
			}
		} catch (Exception e) {
			ADFLog.e(e.toString());
		}
	}

	/**
	 * Message 12 is queued only when a listener is set, so without a listener the banner is not
	 * collapsed.
	 */
	private void clearBanner() {
		try {
			if (model.getListener() != null) {
				Message msg = obtainMessage(12);
				Bundle b = new Bundle();
				msg.setData(b);
				sendMessage(msg);
			}
		} catch (Exception e) {
			ADFLog.e(e.toString());
		}
	}

	/**
	 * Unlike reportError, this leaves the status unchanged; callers set it themselves.
	 */
	private void reportErrorMessage(String message, ErrorCode errorCode) {
		ADFLog.e(message);
		try {
			if (model.getListener() != null) {
				Message msg = obtainMessage(4);
				Bundle b = new Bundle();
				msg.setData(b);
				b.putString("ex", message);
				b.putString("ec", errorCode.toString());
				sendMessage(msg);
			}
		} catch (Exception e) {
			ADFLog.e(e.toString());
		}
	}

	protected void notifyAdLoaded() {
		try {
			sendMessage(obtainMessage(10));
		} catch (Exception e) {
		}
	}

	protected void notifyPresentAdScreen() {
		try {
			sendMessage(obtainMessage(8));
		} catch (Exception exception) {
		}
	}

	protected void notifyDismissAdScreen() {
		try {
			// NORMAL is set before the listener is told, so the refresh loop resumes counting.
			// During an interstitial, the setStatus rule turns this into NORMAL_INTERSTITIAL_AD.
			setStatus(Status.NORMAL);
			sendMessage(obtainMessage(6));
		} catch (Exception exception) {
		}
	}

	protected void notifyLeaveApplication() {
		try {
			sendMessage(obtainMessage(5));
		} catch (Exception e) {
		}
	}

}
