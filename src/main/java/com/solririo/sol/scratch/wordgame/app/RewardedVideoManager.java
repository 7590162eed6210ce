/*
 * Singleton that serves rewarded video from Vungle, Unity Ads, AdMob and AppLovin, acting as the
 * listener for each SDK. init sets up and preloads all of them on its first call. showAd tries
 * them in a fixed order and logs which one played. Each network's reward callback pays the player
 * through the activity from the latest init: in a GameActivity via its gold store and HUD, when
 * GameSettings allows it; in a MainActivity via its game state and counters.
 */
package com.solririo.sol.scratch.wordgame.app;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

import java.util.HashMap;
import java.util.Map;

public class RewardedVideoManager implements AppLovinAdDisplayListener,
		AppLovinAdLoadListener, AppLovinAdRewardListener, RewardedVideoAdListener, IUnityAdsListener, EventListener {

	private static RewardedVideoManager instance;
	private AppLovinIncentivizedInterstitial appLovinAd;
	private Map<String, Boolean> adStates = new HashMap<String, Boolean>();
	private boolean adMobReady = false;
	private boolean appLovinReady = false;
	private RewardedVideoAd adMobAd;
	private String zone1Id;
	private String zone2Id;
	private Activity activity;
	/**
	 * Set by AppLovin's reward verification and consumed when the AppLovin ad is hidden. This way
	 * the payout happens once per verified view, after the ad closes.
	 */
	private boolean rewardPending = false;
	private Context context;
	/**
	 * Guards the one-time SDK setup, so later init calls only swap context and activity.
	 */
	private boolean initialized = false;
	private boolean unityReady = false;
	private boolean unityShown = false;

	private final String tag = "W4W_VideoAdManager";

	public RewardedVideoManager() {

	}
	// The zone and app ids are read, but no ad network is configured with them.
	private void loadZoneIds() {
		zone1Id = context.getString(R.string.adcolony_zone1_id);
		zone2Id = context.getString(R.string.adcolony_zone2_id);
		Activity adActivity = activity;
		String clientOptions = context.getString(R.string.adcolony_client_options);
		String appId = context.getString(R.string.adcolony_app_id);
		String[] allZoneIds = new String[] {zone1Id,
				zone2Id};

	}


	/**
	 * Obtained when the object is constructed, before init supplies a context.
	 */
	final VunglePub vungle = VunglePub.getInstance();

	private void initVungle() {
		vungle.init(context, context.getString(R.string.vungle_app_id));
		vungle.setEventListeners(this);
	}

	/**
	 * True only for an already loaded ad. Loading restarts in onRewardedVideoAdClosed.
	 */
	private boolean showAdMob() {
		if (adMobAd.isLoaded()) {
			adMobAd.show();
			return true;
		}
		return false;
	}

	/**
	 * This object is passed as both reward and display listener, which routes verification and
	 * hiding back here. The return value says an ad was ready, not that it was watched.
	 */
	private boolean showAppLovin() {
		boolean hasError = false;
		if (appLovinAd.isAdReadyToDisplay()) {
			appLovinAd.show(activity, this, null, this, null);

		} else {
			hasError = true;
		}
		if (!hasError) {
			return true;
		}
		return false;
	}

	/**
	 * True when Vungle had a playable ad; the outcome arrives later in onAdEnd.
	 */
	private boolean showVungle() {
		boolean hasError = false;
		if (!vungle.isAdPlayable()) {
			hasError = true;
		} else {

			vungle.playAd();
		}
		if (!hasError) {
			return true;
		}
		return false;
	}

	/**
	 * Preloads with this object as load listener, so adReceived and failedToReceiveAd update
	 * appLovinReady.
	 */
	private void createAppLovinAd() {
		appLovinAd = AppLovinIncentivizedInterstitial.create(activity);
		appLovinAd.preload(this);
	}

	public static RewardedVideoManager getInstance() {
		if (instance == null) {
			instance = new RewardedVideoManager();
		}
		return instance;
	}

	@Override
	public void adDisplayed(AppLovinAd ad) {

	}

	/**
	 * Pays out only when the reward was verified. In a GameActivity the payout also requires the
	 * video-earn flag, but rewardPending is cleared either way. The next AppLovin ad is preloaded
	 * after every hide.
	 */
	@Override
	public void adHidden(AppLovinAd ad) {

		if (rewardPending) {

			if (activity instanceof GameActivity) {
				if (GameSettings.getInstance().isShowVideoEarnPoint()) {
					((GameActivity) activity).getGoldStore()
							.rewardFreeGame(((GameActivity) activity).getPuzzleRepository().getLevelNumber());
					Toast.makeText(
							context,
							context.getString(R.string.video_earn,
									GameSettings.getInstance().getVideoBonus()),
							Toast.LENGTH_SHORT).show();
					((GameActivity) activity).refreshHud();
					GameSettings.getInstance().setShowVideoEarnPoint(true);
				}

			} else if (activity instanceof MainActivity) {
				((MainActivity) activity).getGameState().rewardFreeGame(0);
				Toast.makeText(
						context,
						context.getString(R.string.video_earn,
								GameSettings.getInstance().getVideoBonus()),
						Toast.LENGTH_SHORT).show();
				((MainActivity) activity).updateCounters();
			}
			rewardPending = false;
		}
		appLovinAd.preload(this);
	}

	@Override
	public void adReceived(AppLovinAd ad) {
		appLovinReady = true;

	}

	@Override
	public void failedToReceiveAd(int errorCode) {
		appLovinReady = false;

	}

	/**
	 * context and activity are replaced on every call, so rewards reach the most recent activity.
	 * AppLovinSdk is initialised before createAppLovinAd uses it. pause, resume and showAd depend
	 * on the objects created here.
	 */
	public void init(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
		if (!initialized) {
			loadZoneIds();
			initVungle();
			AppLovinSdk.initializeSdk(this.activity);
			createAppLovinAd();
			initialized = true;
			adMobAd = MobileAds.getRewardedVideoAdInstance(this.context);
			adMobAd.setRewardedVideoAdListener(this);
			loadAdMobAd();
			UnityAds.initialize(this.activity,this.context.getString(R.string.unity_app_id), this);
		}

	}

	private void loadAdMobAd() {
		adMobAd.loadAd(context.getString(R.string.rewarded_video_screen),
				new AdRequest.Builder().build());
	}

	/**
	 * Vungle callback that pays only when isComplete is true. In a GameActivity the payout goes to
	 * the level number, and the toast and HUD refresh run via runOnUiThread whatever thread
	 * delivers the callback.
	 */
	@Override
	public void onAdEnd(boolean isComplete, boolean arg1) {
		if (isComplete) {
			if (activity instanceof GameActivity) {
				if (GameSettings.getInstance().isShowVideoEarnPoint()) {
					final GameActivity gameActivity = (GameActivity) activity;
					gameActivity.getGoldStore()
							.rewardFreeGame(gameActivity.getPuzzleRepository().getLevelNumber());
					gameActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {

							Toast.makeText(
									context,
									context.getString(
											R.string.video_earn,
											GameSettings.getInstance()
													.getVideoBonus()),
									Toast.LENGTH_SHORT).show();
							gameActivity.refreshHud();
						}
					});
					GameSettings.getInstance().setShowVideoEarnPoint(true);

				}

			} else if (activity instanceof MainActivity) {
				((MainActivity) activity).getGameState().rewardFreeGame(0);
				Toast.makeText(
						context,
						context.getString(R.string.video_earn,
								GameSettings.getInstance().getVideoBonus()),
						Toast.LENGTH_SHORT).show();
				((MainActivity) activity).updateCounters();
			}
		}

	}

	@Override
	public void onAdPlayableChanged(boolean isReady) {

		unityReady = isReady;

	}

	@Override
	public void onAdStart() {

	}

	@Override
	public void onAdUnavailable(String arg0) {
	}

	@Override
	public void onVideoView(boolean isCompleteView, int watchedMillis,
			int playDurationMillis) {

	}
	/**
	 * Forwards the lifecycle pause to Vungle and to the AdMob ad; needs init to have created
	 * adMobAd.
	 */
	public void pause() {
		vungle.onPause();
		adMobAd.pause(context);
		vungle.onPause();

	}

	private boolean showUnityAds() {
		if (UnityAds.isReady()) {
			UnityAds.show(activity);
			return true;
		}
		return false;
	}

	/**
	 * Order is Vungle, then Unity Ads, then AdMob, then AppLovin. The first network with an ad
	 * ready plays it, and the event string in its branch is logged. For example, if Vungle is not
	 * playable but Unity is ready, Unity plays and the rest are not tried. False, with "NO_VIDEO"
	 * logged, comes back only when all four have nothing.
	 */
	public boolean showAd() {

		if (!showVungle()) {
			if (!showUnityAds()) {
				if (!showAdMob()) {
					if (!showAppLovin()) {
						AnalyticsLogger.getInstance().logEvent("NO_VIDEO", "App", "W4W", null,
								null);
						return false;
					} else {
						AnalyticsLogger.getInstance().logEvent("APPLOVIN", "App", "W4W", null,
								null);
					}
				} else {

					AnalyticsLogger.getInstance().logEvent("ADMOB", "App", "W4W", null,
							null);
				}
			} else {
				AnalyticsLogger.getInstance().logEvent("ADCOLONY", "App", "W4W", null,
						null);
			}

		} else {
			AnalyticsLogger.getInstance().logEvent("VUNGLE", "App", "W4W", null,
					null);
		}

		return true;
	}

	/**
	 * Mirrors pause; needs init to have created adMobAd.
	 */
	public void resume() {

		vungle.onResume();
		adMobAd.resume(context);
		vungle.onResume();
	}

	@Override
	public void userDeclinedToViewAd(AppLovinAd arg0) {

	}

	@Override
	public void userOverQuota(AppLovinAd arg0, Map arg1) {

	}

	@Override
	public void userRewardRejected(AppLovinAd arg0, Map arg1) {

	}

	@Override
	public void userRewardVerified(AppLovinAd ad, Map map) {
		// Only marks the reward; adHidden makes the payment.
		rewardPending = true;
	}

	@Override
	public void validationRequestFailed(AppLovinAd arg0, int arg1) {

	}

	@Override
	public void onRewardedVideoAdLoaded() {

	}

	@Override
	public void onRewardedVideoAdOpened() {

	}

	@Override
	public void onRewardedVideoStarted() {

	}

	@Override
	public void onRewardedVideoAdClosed() {

		// Starts the next AdMob load so a later showAdMob can find a loaded ad.
		loadAdMobAd();
	}

	/**
	 * AdMob reward callback, paying out the same way as onAdEnd.
	 */
	@Override
	public void onRewarded(RewardItem reward) {
		if (activity instanceof GameActivity) {
			if (GameSettings.getInstance().isShowVideoEarnPoint()) {
				final GameActivity gameActivity = (GameActivity) activity;
				gameActivity.getGoldStore()
						.rewardFreeGame(gameActivity.getPuzzleRepository().getLevelNumber());
				gameActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {

						Toast.makeText(
								context,
								context.getString(
										R.string.video_earn,
										GameSettings.getInstance()
												.getVideoBonus()),
								Toast.LENGTH_SHORT).show();
						gameActivity.refreshHud();
					}
				});
				GameSettings.getInstance().setShowVideoEarnPoint(true);

			}

		} else if (activity instanceof MainActivity) {
			((MainActivity) activity).getGameState().rewardFreeGame(0);
			Toast.makeText(
					context,
					context.getString(R.string.video_earn,
							GameSettings.getInstance().getVideoBonus()),
					Toast.LENGTH_SHORT).show();
			((MainActivity) activity).updateCounters();
		}

	}

	@Override
	public void onRewardedVideoAdLeftApplication() {

	}

	@Override
	public void onRewardedVideoAdFailedToLoad(int errorCode) {

	}

	@Override
	public void onUnityAdsReady(String placementId) {

	}

	@Override
	public void onUnityAdsStart(String placementId) {
		
	}

	@Override
	public void onUnityAdsFinish(String arg0, UnityAds.FinishState finishState) {
		// The reward runs for every finish callback, whatever finishState reports. Toast and HUD
		// calls here are made directly, without runOnUiThread.
		if (activity instanceof GameActivity) {
			if (GameSettings.getInstance().isShowVideoEarnPoint()) {
				((GameActivity) activity).getGoldStore()
						.rewardFreeGame(((GameActivity) activity).getPuzzleRepository().getLevelNumber());
				Toast.makeText(
						context,
						context.getString(R.string.video_earn,
								GameSettings.getInstance().getVideoBonus()),
						Toast.LENGTH_SHORT).show();
				((GameActivity) activity).refreshHud();
				GameSettings.getInstance().setShowVideoEarnPoint(true);
			}

		} else if (activity instanceof MainActivity) {
			((MainActivity) activity).getGameState().rewardFreeGame(0);
			Toast.makeText(
					context,
					context.getString(R.string.video_earn,
							GameSettings.getInstance().getVideoBonus()),
					Toast.LENGTH_SHORT).show();
			((MainActivity) activity).updateCounters();
		}

	}

	@Override
	public void onUnityAdsError(UnityAds.UnityAdsError arg0, String arg1) {
		
	}

}
