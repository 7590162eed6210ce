/*
 * The launch screen. It shows a full-screen splash, loads remote tuning values and opens
 * MainActivity after a short delay. AppBrain remote settings are copied into GameSettings inside
 * the delayed task. A Firebase Remote Config fetch runs alongside and, if it succeeds, sets the
 * rate priority and scratch factor. The level and gold singletons are created with this activity
 * before it finishes. onPause cancels the pending task, so the whole sequence restarts from
 * onResume when the screen comes back.
 */
package com.solririo.sol.scratch.wordgame.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.appbrain.AppBrain;
import com.appbrain.RemoteSettings;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;

public class SplashScreen extends Activity {

	private final int splashDelayMs = 1500;
	/**
	 * Created on the main thread, so its delayed task runs there too.
	 */
	private final Handler handler = new Handler();

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
	// Both window calls must come before setContentView, because window features cannot be
	// requested after content is set.
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

    // Opens the preferences that the delayed task writes into.
    GameSettings.getInstance().init(getApplicationContext());
    AppBrain.init(this);
    setContentView(R.layout.splash);
    
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		final RemoteSettings appBrainConfig = AppBrain.getSettings();

		final  FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
		
		 remoteConfig.setConfigSettings(new FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(true).build());
		 //set default values
		 HashMap<String, Object> firebaseDefaultMap = new HashMap<>();
		 firebaseDefaultMap.put("App_Rate_Priority", "true");
		 firebaseDefaultMap.put("App_Scratch_Factor", "1");
		 remoteConfig.setDefaults(firebaseDefaultMap);
			  	
		// Runs once per onResume call, 1500 ms later, on the thread that created the Handler.
		// onPause drops it, so leaving the splash early opens nothing.
		handler.postDelayed(new Runnable() {
			public void run() {


					
					// Each value is null when AppBrain has no such key. A null value leaves that
					// setting unchanged below.
					final String interstitialFreq = appBrainConfig.get("Interestitial_Freq");
					final String localNfFreq = appBrainConfig.get("Local_Notification_Freq");
					final String dailyBounus = appBrainConfig.get("Daily_Bonus");
					final String rateBounus = appBrainConfig.get("Rate_Bonus");
					final String cardInfoFees = appBrainConfig.get("Card_Info_Fees");
					final String showTypeVideo = appBrainConfig.get("Show_Type_Video");
					
					final String showDupAdInter = appBrainConfig.get("Show_Dup_AdInter");
					
					final String answerBonus = appBrainConfig.get("Answer_Bonus");
					final String videoBonus = appBrainConfig.get("Video_Bonus");
					final String showCharFees = appBrainConfig.get("Show_Char_Fees");
					final String delCharfees = appBrainConfig.get("Del_Chars_Fees");
					
					final String rewardedApp = appBrainConfig.get("Rewarded_App");
					final String rewardedAppName = appBrainConfig.get("Rewarded_App_Name");
					
					// Single-element arrays let the anonymous listener store its results, since it
					// can only capture final locals.
					final boolean firebase_rate_priority[] = new boolean[1];
					final String firebase_app_scratch_factor[] = new String[1];
					
					long cacheExpiration = 3600; // 1 hour in seconds.

					    // If developer mode is enabled reduce cacheExpiration to 0 so that each fetch goes to the
					    // server.
					    if (remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
					        cacheExpiration = 0;
					    }
					// The fetch is asynchronous and the listener is tied to this activity. Because
					// finish follows right away, these values are stored only if the fetch
					// completes before the splash stops.
					remoteConfig.fetch(cacheExpiration)

					.addOnCompleteListener(SplashScreen.this, new OnCompleteListener<Void>() {
						@SuppressLint("LongLogTag")
						@Override
						public void onComplete(Task<Void> task) {
						    if (task.isSuccessful()) {
								Log.d("w4w_FConfig", "Firebase Remote config Fetch Succeeded");
								// Makes the fetched values visible to the getBoolean and getString
								// calls below.
								remoteConfig.activateFetched();
								
								firebase_rate_priority[0] = remoteConfig.getBoolean("App_Rate_Priority");
								firebase_app_scratch_factor[0] = remoteConfig.getString("App_Scratch_Factor");
						    	Log.d("w4w_FConfig", String.valueOf(firebase_rate_priority[0]));
								Log.d("w4w_FConfig", String.valueOf(firebase_app_scratch_factor[0]));
								//configure game settings
								GameSettings.getInstance().setAppRatePriority(firebase_rate_priority[0]);
								if (firebase_app_scratch_factor[0] != null){
									GameSettings.getInstance().setAppScratchFactor(Integer.parseInt(firebase_app_scratch_factor[0]));
									// The factor is copied into scratch-more only while
									// scratch-more is below 2. For example, with 1 stored and a
									// factor of "3", scratch-more becomes 3, and on later launches
									// 3 is kept even if the factor changes.
									if (GameSettings.getInstance().getScratchMore() < 2){
										GameSettings.getInstance().setScratchMore(Integer.parseInt(firebase_app_scratch_factor[0]));
									}
								}
						    } else {
						    	Log.d("w4w_FConfig", "Fbase config failed");
						    }
						}
					});

					// Values are trimmed before parsing. A present but non-numeric value throws
					// NumberFormatException inside this Runnable.
					if(interstitialFreq!=null){
						GameSettings.getInstance().setInterestitialFreq(Integer.parseInt(interstitialFreq.trim()));
					}
					if(localNfFreq!=null){
						GameSettings.getInstance().setLocalNotificationFreq(Integer.parseInt(localNfFreq.trim()));
					}
					if(dailyBounus!=null){
						GameSettings.getInstance().setDailyBonus(Integer.parseInt(dailyBounus.trim()));
					}
					if(rateBounus!=null){
						GameSettings.getInstance().setRateBonus(Integer.parseInt(rateBounus.trim()));
					}					if(cardInfoFees!=null){
						GameSettings.getInstance().setCardInfoFees(Integer.parseInt(cardInfoFees.trim()));
					}
					if(showTypeVideo!=null){
						GameSettings.getInstance().setShowTypeVideo(Integer.parseInt(showTypeVideo.trim()));
					}

					if(showDupAdInter!=null){
						GameSettings.getInstance().setShowDupAdInter(Integer.parseInt(showDupAdInter.trim()));
					}
					if(answerBonus!=null){
						GameSettings.getInstance().setAnswerBonus(Integer.parseInt(answerBonus.trim()));
					}
					if(videoBonus!=null){
						GameSettings.getInstance().setVideoBonus(Integer.parseInt(videoBonus.trim()));
					}
					if(delCharfees!=null){
						GameSettings.getInstance().setDelCharsFees(Integer.parseInt(delCharfees.trim()));
					}
					if(showCharFees!=null){
						GameSettings.getInstance().setShowCharFees(Integer.parseInt(showCharFees.trim()));
					}
					
					if(rewardedApp!=null){
						GameSettings.getInstance().setRewardedApp(rewardedApp.trim());
					}
					if(rewardedAppName!=null){
						GameSettings.getInstance().setRewardedAppName(rewardedAppName.trim());
					}
					
					// GoldManager keeps this activity as its context, because only the first
					// getInstance call stores one.
					LevelManager.getInstance(SplashScreen.this);
					GoldManager.getInstance(SplashScreen.this);
					
					// Finishing before starting MainActivity takes the splash off the back stack,
					// so Back does not return to it.
					SplashScreen.this.finish();
					Intent openMainActivity = new Intent(SplashScreen.this,
							MainActivity.class);
					startActivity(openMainActivity);

			    }
		}, splashDelayMs);
	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onStart() {
	super.onStart();

	}

	@Override
	public void onStop() {
	super.onStop();

	}

}
