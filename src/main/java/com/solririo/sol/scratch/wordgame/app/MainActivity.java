/*
 * Drives the game's home screen. onCreate sets up the shared singletons for settings, gold,
 * levels, sound, analytics and ads, starts a download of level images from Firebase Storage, and
 * fetches Firebase Remote Config values into GameSettings. Button taps are routed through onClick
 * by each view's tag: they start the game, open the store, or launch the rate and share flows.
 * Those flows record a start time, and onActivityResult grants gold only when the user stayed away
 * long enough and the reward is still open. The sound setting is kept in the "fourpics"
 * preferences and mirrored to SoundManager.
 */
package com.solririo.sol.scratch.wordgame.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appbrain.AppBrain;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.io.File;
import java.util.HashMap;

public class MainActivity extends Activity implements android.view.View.OnClickListener {

    /**
     * Current sound setting. onCreate loads it from the "SoundOn" preference and the sound button
     * flips it; it decides whether onClick plays the tap sound.
     */
    private boolean soundOn;
    private Button soundButton;
    /**
     * Holds the most recently created tap or click player; each player releases itself in its own
     * completion listener.
     */
    private MediaPlayer clickPlayer;
    private GoldManager gameState;
    private TextView rankView;
    /**
     * Set only when the user confirms the share dialog. onActivityResult clears it, so one
     * confirmed share can pay at most once.
     */
    private boolean rewardPending;
    /**
     * Both thresholds use a strict greater-than against whole elapsed seconds. A return after 15
     * 999 ms gives 15, which is not above 15, so it earns nothing.
     */
    private final int minRateSeconds = 15;
    private final int minShareSeconds = 25;
    /**
     * Millisecond timestamp set when a rate or share flow starts. onActivityResult overwrites it
     * with elapsed seconds, so each new flow must set it again before the next check.
     */
    private long startTime = 0;
    private Typeface customFont = null;
    /**
     * Set by the first back press; while it is set, the next press finishes the activity.
     */
    private boolean exitPending = false;
    private boolean loaded = false;
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The delivered intent is stored and then at once replaced by an empty Intent, so
        // getIntent() afterwards carries no extras from this delivery.
        this.setIntent(intent);
        this.setIntent(new Intent());
    }

    /**
     * Refreshes the level and gold labels from LevelManager and GoldManager. It needs gameState
     * from onCreate and is called on start and after each reward.
     */
    public void updateCounters(){
        TextView currentWord = (TextView) findViewById(R.id.currentWord);
        TextView currentGold = (TextView) findViewById(R.id.currentGold);
        currentWord.setText(String.valueOf(LevelManager.getInstance(this).getLevelNumber()));
        currentGold.setText(String.valueOf(gameState.getGold()));
    }

    /**
     * Shows the on or off icon and writes the "SoundOn" flag with commit(), which saves
     * synchronously, so the next onCreate reads the same value.
     */
    private void updateSoundButton(boolean soundOn) {
        SharedPreferences prefs = this.getSharedPreferences(
                "fourpics", Context.MODE_PRIVATE);
        if (soundOn) {
            soundButton
                    .setBackgroundDrawable(getResources().getDrawable(R.drawable.sound_on));
            prefs.edit().putBoolean("SoundOn", true).commit();
        } else {
            soundButton.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.sound_off));
            prefs.edit().putBoolean("SoundOn", false).commit();
        }


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pays the share reward only if sharing is still rewardable and the share dialog set
        // rewardPending. The flag is cleared before the time check, so a return that is too quick
        // forfeits this attempt.
        if (requestCode == 188 && gameState.isShareAvailable() && rewardPending) {
            rewardPending = false;
            // startTime now holds the elapsed seconds
            startTime = (System.currentTimeMillis() - startTime) / 1000;
            // Example: share confirmed at 10 000 ms and result at 40 500 ms gives 30 s, which is
            // above 25, so rewardShare runs and the counters refresh.
            if (startTime > minShareSeconds) {
                gameState.rewardShare();
                Toast.makeText(getApplicationContext(), "\u0645\u0628\u0631\u0648\u0643: \u0644\u0642\u062f \u0631\u0628\u062d\u062a 200 \u0630\u0647\u0628\u0629  ", Toast.LENGTH_SHORT).show();
                AnalyticsLogger.getInstance().logEvent("SHAREEE_GAME", "App", "Pic_Scratch", null, null);
                updateCounters();
            }

        }

        // The rate branch needs no pending flag, only a rate reward not yet given. A quick return
        // leaves it unpaid, and tapping rate again resets startTime for another try.
        if (requestCode == 111 && !gameState.isRateRewarded()) {
            startTime = (System.currentTimeMillis() - startTime) / 1000;
            if (startTime > minRateSeconds) {
                gameState.rewardRate();
                Toast.makeText(getApplicationContext(), "\u0645\u0628\u0631\u0648\u0643: \u0644\u0642\u062f \u0631\u0628\u062d\u062a 100 \u0630\u0647\u0628\u0629 ", Toast.LENGTH_SHORT).show();
                AnalyticsLogger.getInstance().logEvent("RATEEE_GAME", "App", "Pic_Scratch", null, null);
                updateCounters();
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Each tap creates a fresh MediaPlayer for the tap sound. create can return null, in which
        // case the tap stays silent.
        if (soundOn) {
            clickPlayer = MediaPlayer.create(this, R.raw.tap);
            if (clickPlayer != null) {
                clickPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer player) {
                        player.release();

                    }
                });
                clickPlayer.start();
            }
        }

        // Actions are chosen by comparing the view's tag with the strings "1" to "5"; a view with
        // any other tag only plays the sound.
        if (v.getTag().equals("1")) {
            // Starts the game screen with a left slide; overridePendingTransition follows
            // startActivity so the animation applies to that launch.
            Intent i = new Intent(this, GameActivity.class);
            startActivity(i);
            overridePendingTransition(R.anim.slide_in_left,
                    R.anim.slide_out_left);

        } else if (v.getTag().equals("2")) {
            // Opens a store search for the publisher's apps through the market: scheme.
            Uri uri = Uri
                    .parse("market://search?q=pub:Sample+Games");

            Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);
            startActivity(intent);
        } else if (v.getTag().equals("3")) {
            // Records the moment the rate flow starts; onActivityResult measures the time away
            // from this point.
            startTime = System.currentTimeMillis();
            AppUtils.rateApp(this);
        } else if (v.getTag().equals("4")) {
            // While a share reward is still open, a dialog offers it and only its positive button
            // arms the reward. Otherwise the game is shared with no reward tracking.
            if (gameState.isShareAvailable()) {
                final AlertDialog dialog = new AlertDialog.Builder(this)
                        .create();

                dialog.setTitle("\u0634\u0627\u0631\u0643 \u0627\u0644\u0644\u0639\u0628\u0629 \u0645\u0639 \u0623\u0635\u062f\u0642\u0627\u0626\u0643");

                dialog.setMessage("\u0623\u0631\u0633\u0644 \u0627\u0644\u0644\u0639\u0628\u0629 \u0625\u0644\u0649 \u0623\u0635\u062f\u0642\u0627\u0626\u0643 \u0648\u0627\u0631\u0628\u062d  200 \u0630\u0647\u0628\u0629 ");

                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "\u0645\u0648\u0627\u0641\u0642",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dlg, int sumthin) {
                                AppUtils.shareGame(MainActivity.this);
                                // startTime and rewardPending are set after shareGame returns, so
                                // the time away is measured from here.
                                startTime = System.currentTimeMillis();
                                rewardPending = true;
                                dialog.dismiss();
                            }
                        });
                dialog.setIcon(R.drawable.gold3);
                dialog.show();
            } else {
                AppUtils.shareGame(this);
            }

        } else if (v.getTag().equals("5")) {
            // If a free-game reward is available, a dialog leads to an AppBrain interstitial.
            // Otherwise InterstitialAdManager is set up with this activity and released straight
            // away.
            if (gameState.isFreeGameAvailable()) {

                final AlertDialog dialog = new AlertDialog.Builder(this)
                        .create();

                dialog.setTitle("\u0623\u0644\u0639\u0627\u0628 \u0639\u0627\u0644\u0645\u064a\u0629 \u0645\u062c\u0627\u0646\u064a\u0629");

                dialog.setMessage("\u062d\u0645\u0644 \u0627\u0644\u0644\u0639\u0628\u0629 \u0645\u062c\u0627\u0646\u0627\u064b \u0648\u0627\u0631\u0628\u062d  150 \u0630\u0647\u0628\u0629");

                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "\u0645\u0648\u0627\u0641\u0642",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dlg, int sumthin) {
                                AppBrain.getAds().showInterstitial(MainActivity.this);
                                dialog.dismiss();
                            }
                        });
                dialog.setIcon(R.drawable.gold3);
                dialog.show();
            } else {
                InterstitialAdManager interestitial = InterstitialAdManager.getInstance();
                interestitial.init(this);
                interestitial.release();
            }
        }
    }

    /**
     * Returns true whenever ConnectivityManager reports any active network, whatever its
     * connection state; a null result means there is no default network.
     */
    protected boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null ) {
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        // The singletons are set up before anything reads them: GameSettings before getLevelHash
        // below, and GoldManager before updateCounters.
        RewardedVideoManager.getInstance().init(getApplicationContext(), this);
        DailyBonusManager.getInstance().init(getApplicationContext());
        GameSettings.getInstance().init(getApplicationContext());
        GameSettings.getInstance().setShowVideoEarnPoint(true);
        SoundManager.getInstance().init(getApplicationContext());

        AnalyticsLogger.getInstance().init(getApplicationContext());
        gameState = GoldManager
                .getInstance(this);

        // Level images come in blocks of ten, and the block is the level number / 10. Example:
        // level number 23 gives block 2. A stored hash of 3 (2 + 1) fetches block 3 ahead, a hash
        // of 2 or less fetches block 2 itself, and a hash of 4 or more downloads nothing.
        if (LevelManager.getInstance(this).getLevelNumber() / 10 + 1 == GameSettings.getInstance().getLevelHash()) {
            downloadLevelImages(GameSettings.getInstance().getLevelHash());
        } else if (LevelManager.getInstance(this).getLevelNumber() / 10 >= GameSettings.getInstance().getLevelHash()) {
            downloadLevelImages(LevelManager.getInstance(this).getLevelNumber() / 10);
        }
        // The daily bonus check runs on a plain background thread, and only when a network is
        // present.
        if (isOnline()) {
            new Thread(new Runnable() {
                public void run() {
                    DailyBonusManager.getInstance().checkDailyBonus();
                }
            }).start();
        }



        onRefresh();

        SharedPreferences prefs = this.getSharedPreferences("fourpics",
                Context.MODE_PRIVATE);

        // Sound defaults to on when the preference has never been written.
        soundOn = prefs.getBoolean("SoundOn", true);

        soundButton = (Button) findViewById(R.id.btnSound);

        updateSoundButton(soundOn);

        soundButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Flips the flag, passes it to SoundManager and persists it through
                // updateSoundButton; the click sound plays only when sound was just turned on.
                if (soundOn) {

                    soundOn = false;

                    SoundManager.getInstance().setSoundOn(soundOn);

                } else {

                    soundOn = true;

                    SoundManager.getInstance().setSoundOn(soundOn);
                }
                updateSoundButton(soundOn);

                if (soundOn) {
                    clickPlayer = MediaPlayer.create(MainActivity.this, R.raw.click);
                    if (clickPlayer != null) {
                        clickPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                            @Override
                            public void onCompletion(MediaPlayer player) {
                                player.release();

                            }
                        });
                        clickPlayer.start();
                    }
                }

            }
        });

        RelativeLayout topBar = (RelativeLayout) findViewById(R.id.topBar);
        // Tapping the top bar shares the game directly, without the dialog and without arming the
        // share reward.
        topBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppUtils.shareGame(MainActivity.this);
            }
        });

        customFont = Typeface.createFromAsset(getAssets(), "DroidKufi-Bold.ttf");
        rankView = (TextView) findViewById(R.id.rank);
        rankView.setTypeface(customFont);

        updateCounters();




        // The five image buttons all use this activity as their listener; onClick tells them apart
        // by tag.
        ImageButton playButton = (ImageButton) findViewById(R.id.btnPlay);
        playButton.setOnClickListener(this);
        ImageButton moreAppsButton = (ImageButton) findViewById(R.id.btnMoreApps);
        moreAppsButton.setOnClickListener(this);
        ImageButton rateButton = (ImageButton) findViewById(R.id.btnRate);
        rateButton.setOnClickListener(this);

        ImageButton shareButton = (ImageButton) findViewById(R.id.btnShare);
        shareButton.setOnClickListener(this);

        ImageButton freeButton = (ImageButton) findViewById(R.id.btnFreeGame);
        freeButton.setOnClickListener(this);

        Typeface myTypeFace = Typeface.createFromAsset(getAssets(), "GE_SS_TV_Bold.otf");


        ((Button) findViewById(R.id.btnGold)).setTypeface(myTypeFace);

        ((Button) findViewById(R.id.btnGold)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens a dialog whose only button starts a rewarded video through
                // RewardedVideoManager.
                final AlertDialog dialog = new AlertDialog.Builder(MainActivity.this)
                        .create();

                dialog.setTitle("\u0627\u0631\u0628\u062d \u0627\u0644\u0645\u0632\u064a\u062f \u0645\u0646 \u0627\u0644\u0630\u0647\u0628");

                dialog.setMessage("\u0637\u0631\u0642 \u0631\u0628\u062d \u0627\u0644\u0645\u0632\u064a\u062f \u0645\u0646 \u0627\u0644\u0630\u0647\u0628: \n- \u0623\u0631\u0633\u0644 \u0627\u0644\u0644\u0639\u0628\u0629 \u0625\u0644\u0649 \u0623\u0635\u062f\u0642\u0627\u0626\u0643 \u0639\u0628\u0631 \u0641\u064a\u0633\u0628\u0648\u0643 \u0623\u0648 \u062a\u0648\u064a\u062a\u0631 \u0648\u0627\u0631\u0628\u062d  200 \u0630\u0647\u0628\u0629 " +
                        "\n- \u0643\u0645\u0627 \u064a\u0645\u0643\u0646\u0643 \u0627\u0644\u0622\u0646 \u0643\u0633\u0628 50 \u0630\u0647\u0628\u0629 \u0625\u0636\u0627\u0641\u064a\u0629 \u0639\u0646\u062f \u0645\u0634\u0627\u0631\u0643\u062a\u0643 \u0643\u0644 \u0633\u0624\u0627\u0644 \u0639\u0628\u0631 \u062a\u0648\u064a\u062a\u0631 \u0623\u0648 \u0641\u064a\u0633\u0628\u0648\u0643 " +
                        "\n-  \u062d\u0645\u0644 \u0627\u0644\u0639\u0627\u0628 \u0645\u062c\u0627\u0646\u064a\u0629 \u0648\u0627\u0631\u0628\u062d 200 \u0630\u0647\u0628\u0629 " +
                        "\n- \u0648\u0623\u064a\u0636\u0627\u064b \u064a\u0645\u0643\u0646\u0643 \u0631\u0628\u062d \u0645\u0643\u0627\u0641\u0622\u062a \u0630\u0647\u0628\u064a\u0629 \u0642\u064a\u0645\u0629 (\u064a\u0648\u0645\u064a\u0629\u060c\u0627\u0633\u0628\u0648\u0639\u064a\u0629\u060c\u0634\u0647\u0631\u064a\u0629) \u0639\u0646\u062f \u0641\u062a\u062d\u0643 \u0644\u0644\u0639\u0628\u0629 \u0641\u064a \u0643\u0644 \u064a\u0648\u0645 \u062c\u062f\u064a\u062f  " +
                        "\n- \u0648\u0623\u064a\u0636\u0627\u064b \u064a\u0645\u0643\u0646\u0643 \u0641\u064a \u0623\u064a \u0648\u0642\u062a \u0631\u0628\u062d \u0627\u0644\u0645\u0632\u064a\u062f \u0645\u0646 \u0627\u0644\u0630\u0647\u0628 \u0639\u0646\u062f \u0645\u0634\u0627\u0647\u062f\u062a\u0643 \u0644\u0641\u064a\u062f\u064a\u0648 \u0644\u0639\u0628\u0629 \u0644\u0645\u062f\u0629 15 \u062b\u0627\u0646\u064a\u0629 \u0628\u0627\u0644\u0636\u063a\u0637 \u0639\u0644\u0649 \u0627\u0644\u0632\u0631 \u0628\u0627\u0644\u0623\u0633\u0641\u0644 "
                );
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "\u0634\u0627\u0647\u062f \u0627\u0644\u0641\u064a\u062f\u064a\u0648 \u0648\u0627\u0631\u0628\u062d",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dlg, int sumthin) {
                                RewardedVideoManager.getInstance().showAd();
                            }
                        });
                dialog.setIcon(R.drawable.gold3);
                dialog.show();
            }
        }	);

        AppBrain.init(this);

        final FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(true).build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);
        // Defaults cover only three keys; the other keys read below have no default.
        HashMap<String, Object> defaults = new HashMap<>();
        defaults.put("SC_App_Rate_Priority", "false");
        defaults.put("SC_FB_Like_Priority", "false");
        defaults.put("SC_App_Scratch_Factor", "1");
        mFirebaseRemoteConfig.setDefaults(defaults);

        // fetch parameters
        long cacheExpiration = 3600; // 1 hour in seconds
        // no caching in developer mode
        if (mFirebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()){
            // Developer mode is switched on just above, so this branch always sets the expiration
            // to 0 and every launch fetches fresh values instead of using the hour-long cache.
            cacheExpiration= 0;
        }
        mFirebaseRemoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        // A failed fetch leaves every GameSettings value untouched. On success,
                        // activateFetched makes the fetched values current before they are read.
                        if (task.isSuccessful()) {
                            mFirebaseRemoteConfig.activateFetched();

                            boolean appRatePriority = mFirebaseRemoteConfig.getBoolean("SC_App_Rate_Priority");
                            boolean appFbLikePriority = mFirebaseRemoteConfig.getBoolean("SC_FB_Like_Priority");
                            String appScratchFactor = mFirebaseRemoteConfig.getString("SC_App_Scratch_Factor");
                            String interestitialFreq = mFirebaseRemoteConfig.getString("SC_Interestitial_Freq");
                            String localNotificationFreq = mFirebaseRemoteConfig.getString("SC_Local_Notification_Freq");
                            String dailyBonus = mFirebaseRemoteConfig.getString("SC_Daily_Bonus");
                            String rateBonus = mFirebaseRemoteConfig.getString("SC_Rate_Bonus");
                            String cardInfoFees = mFirebaseRemoteConfig.getString("SC_Card_Info_Fees");
                            String showTypeVideo = mFirebaseRemoteConfig.getString("SC_Show_Type_Video");
                            String showDupAdInter = mFirebaseRemoteConfig.getString("SC_Show_Dup_AdInter");
                            String answerBonus = mFirebaseRemoteConfig.getString("SC_Answer_Bonus");
                            String videoBonus = mFirebaseRemoteConfig.getString("SC_Video_Bonus");
                            String showCharFees = mFirebaseRemoteConfig.getString("SC_Show_Char_Fees");
                            String delCharsFees = mFirebaseRemoteConfig.getString("SC_Del_Chars_Fees");
                            String rewardedApp = mFirebaseRemoteConfig.getString("SC_Rewarded_App");
                            String rewardedAppName = mFirebaseRemoteConfig.getString("SC_Rewarded_App_Name");
                            GameSettings.getInstance().setAppRatePriority(appRatePriority);
                            GameSettings.getInstance().setFbLikePriority(appFbLikePriority);
                            // Numeric values go through Integer.parseInt, so they must be plain
                            // decimal integers; the scratch factor is the only one parsed without
                            // trim(). It also sets ScratchMore, but only while ScratchMore is
                            // below 2: a stored 1 with factor 3 becomes 3, while a stored 4 stays
                            // 4.
                            if (appScratchFactor!= null && !appScratchFactor.equals("")) {
                                GameSettings.getInstance().setAppScratchFactor(Integer.parseInt(appScratchFactor));
                                if (GameSettings.getInstance().getScratchMore()<2)
                                GameSettings.getInstance().setScratchMore(Integer.parseInt(appScratchFactor));


                            }
                            // A null or empty value is skipped, leaving the earlier GameSettings
                            // value in place.
                            if (interestitialFreq!= null && !interestitialFreq.equals("")) {
                                GameSettings.getInstance().setInterestitialFreq(Integer.parseInt(interestitialFreq.trim()));

                            }
                            if (localNotificationFreq!= null && !localNotificationFreq.equals("")) {
                                GameSettings.getInstance().setLocalNotificationFreq(Integer.parseInt(localNotificationFreq.trim()));

                            }
                            if (dailyBonus!= null && !dailyBonus.equals("")) {
                                GameSettings.getInstance().setDailyBonus(Integer.parseInt(dailyBonus.trim()));

                            }
                            if (rateBonus!= null && !rateBonus.equals("")) {
                                GameSettings.getInstance().setRateBonus(Integer.parseInt(rateBonus.trim()));

                            }
                            if (cardInfoFees!= null && !cardInfoFees.equals("")) {
                                GameSettings.getInstance().setCardInfoFees(Integer.parseInt(cardInfoFees.trim()));

                            }
                            if (showTypeVideo!= null && !showTypeVideo.equals("")) {
                                GameSettings.getInstance().setShowTypeVideo(Integer.parseInt(showTypeVideo.trim()));

                            }
                            if (showDupAdInter!= null && !showDupAdInter.equals("")) {
                                GameSettings.getInstance().setShowDupAdInter(Integer.parseInt(showDupAdInter.trim()));

                            }
                            if (answerBonus!= null && !answerBonus.equals("")) {
                                GameSettings.getInstance().setAnswerBonus(Integer.parseInt(answerBonus.trim()));

                            }
                            if (videoBonus!= null && !videoBonus.equals("")) {
                                GameSettings.getInstance().setVideoBonus(Integer.parseInt(videoBonus.trim()));

                            }
                            if (delCharsFees!= null && !delCharsFees.equals("")) {
                                GameSettings.getInstance().setDelCharsFees(Integer.parseInt(delCharsFees.trim()));

                            }
                            if (showCharFees!= null && !showCharFees.equals("")) {
                                GameSettings.getInstance().setShowCharFees(Integer.parseInt(showCharFees.trim()));

                            }
                            // The rewarded package name stored here is what PackageAddedReceiver
                            // compares new installs against.
                            if (rewardedApp!= null && !rewardedApp.equals("")) {
                                GameSettings.getInstance().setRewardedApp(rewardedApp.trim());

                            }
                            if (rewardedAppName!= null && !rewardedAppName.equals("")) {
                                GameSettings.getInstance().setRewardedAppName(rewardedAppName.trim());

                            }

                        }
                    }
                });

        getSharedPreferences("fourpics",
                Context.MODE_PRIVATE);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refreshes the labels each time the screen becomes visible, for example after returning
        // from the game with a new level or gold total.
        updateCounters();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are forwarded to RewardedVideoManager so the rewarded video follows
        // this activity's lifecycle.
        RewardedVideoManager.getInstance().pause();
    }

    @Override
    public void onBackPressed() {

        // the second back press in a row closes the activity
        if (exitPending) {
            exitPending = false;
            finish();
        }
        else {
            // The first press shows an AppBrain interstitial and sets exitPending. Nothing else
            // clears it, so any later back press closes the screen.
            showExitPrompt();
            exitPending = true;
        }


    }

    private void showExitPrompt() {
        getSharedPreferences("fourpics", MODE_PRIVATE);
        AppBrain.getAds().showInterstitial(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        RewardedVideoManager.getInstance().resume();
        onRefresh();
    }

    public void onRefresh () {
    }

    public GoldManager getGameState() {
        return gameState;
    }

    // Downloads the ten images of the given level block into the "scratch" folder.
    public void downloadLevelImages(int levelhash) {
        FirebaseStorage storage = FirebaseStorage.getInstance();
        StorageReference storageRef = storage.getReference();
        // Block levelhash covers level numbers levelhash*10+1 to levelhash*10+10, read from the
        // level list at index i - 1. For example, block 2 downloads indices 20 to 29.
        for (int i = levelhash *10 + 1; i <= levelhash *10 + 10; i++) {
            try {
                // Captured as final so the success listener can move the stored hash on to the
                // following block.
                final int cuLevelhash = levelhash;
                String imageName = LevelManager.getInstance(this).getLevels().get(i - 1).getImage() + ".jpg";
                StorageReference pathReference = storageRef.child("scratch/" + imageName);
                String sdCardDir = Environment.getExternalStorageDirectory().toString();
                File localDirectory = new File(sdCardDir + "/scratch");
                // Images go into the scratch folder on external storage; an existing copy is
                // deleted first so each download writes a fresh file.
                localDirectory.mkdirs();
                File localFile = new File(localDirectory, imageName);
                if (localFile.exists()) {
                    localFile.delete();
                }
                pathReference.getFile(localFile).addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                        // Any single successful image moves the stored level hash to levelhash +
                        // 1, which the check in onCreate then uses to pick the block.
                        GameSettings.getInstance().setLevelHash(cuLevelhash+1);
                    }
                }).addOnFailureListener( new OnFailureListener() {
                    @Override
                    public void onFailure(Exception exception) {
                        exception.printStackTrace();
                    }
                });
            }
            catch (Exception e) {
                // An error for one image, such as a level index past the end of the list, is
                // printed and the loop goes on to the next image.
                e.printStackTrace();
            }
        }
    }
}
