/*
 * A typed wrapper over the shared fourpics preferences that holds tunable game values: rewards,
 * hint fees, ad and notification frequencies, share and like flags, and sound toggles. Each getter
 * returns a fixed default while its key has never been written. Each setter writes through with
 * commit, so values survive restarts and are seen by other classes that open the same file.
 * SplashScreen fills many of these keys from remote settings. init must run before any other call,
 * because prefs stays null until then.
 */
package com.solririo.sol.scratch.wordgame.app;

import android.content.Context;
import android.content.SharedPreferences;

public class GameSettings {

	private Context context;
	private SharedPreferences prefs;
	
	/**
	 * The singleton is created on the first getInstance call and has no prefs until init is called
	 * on it.
	 */
	private static GameSettings instance = null;
	
	public void setShowDupAdInter(int value) {
		prefs.edit().putInt("Show_Dup_AdInter", value).commit();
	}
	
	public static GameSettings getInstance() {
		if (instance == null)
			instance = new GameSettings();
		return instance;
	}
	
	
	/**
	 * The getter and setter share the key spelled Interestitial_Freq. A renamed key in either one
	 * would make reads fall back to the default 2.
	 */
	public int getInterestitialFreq(){
		return prefs.getInt("Interestitial_Freq", 2);
	}
	
	public int getDailyBonus(){
		return prefs.getInt("Daily_Bonus", 200);
	}
	
	public int getAnswerBonus(){
		return prefs.getInt("Answer_Bonus", 10);
	}
	
	public int getScratchMore() {
		return prefs.getInt("scratch-more", 1);
	}
	
	
	/**
	 * Defaults to 0 until setScratchPercent stores a value.
	 */
	public float getScratchPercent() {
		return prefs.getFloat("scratch-percent", 0);
	}
	
	
	/**
	 * Safe to call more than once: each call reopens the same preferences file.
	 */
	public void init(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("fourpics", Context.MODE_PRIVATE);
		
		// Sets the state-initialized marker once. Later calls find it true and write nothing.
		if (!prefs.getBoolean("state-initialized", false)) {
			prefs.edit().putBoolean("state-initialized", true).commit();
			
		}
	}
	
	
	public boolean isTutorialShown() {
		return prefs.getBoolean("tutorial-shown", false);
	}

	public void setInterestitialFreq(int value) {
		prefs.edit().putInt("Interestitial_Freq", value).commit();
	}
	public void setLocalNotificationFreq(int value) {
		prefs.edit().putInt("Local_Notification_Freq", value).commit();
	}
	
	public void setScratchMore(int value) {
		prefs.edit().putInt("scratch-more", value).commit();
	}
	
	public void setScratchPercent(float value) {
		prefs.edit().putFloat("scratch-percent", value).commit();
	}
	
	public void setDailyBonus(int value) {
		prefs.edit().putInt("Daily_Bonus", value).commit();
	}
	
	public void setVideoBonus(int value) {
		prefs.edit().putInt("Video_Bonus", value).commit();
	}
	public int getVideoBonus(){
		return prefs.getInt("Video_Bonus", 50);
	}
	
	public void setRateBonus(int value) {
		prefs.edit().putInt("Rate_Bonus", value).commit();
	}
	
	public void setCardInfoFees(int value) {
		prefs.edit().putInt("Card_Info_Fees", value).commit();
	}
	
	public void setShowTypeVideo(int value) {
		prefs.edit().putInt("Show_Type_Video", value).commit();
	}
	
	public void setShowVideoEarnPoint(boolean value) {
		prefs.edit().putBoolean("show-video-earn-point", value).commit();
	}
	
	
	/**
	 * Defaults to true, so this option counts as on until something stores false.
	 */
	public boolean isShowVideoEarnPoint() {
		return prefs.getBoolean("show-video-earn-point", true);
	}
	
	public void setSoundTypeRevealed(boolean value) {
		// The stored key is spelled sound-type-reveled. Any reader must use that exact spelling,
		// as isSoundInfoRevealed does for its own key.
		prefs.edit().putBoolean("sound-type-reveled", value).commit();
	}
	public void setSoundInfoRevealed(boolean value) {
		prefs.edit().putBoolean("sound-info-reveled", value).commit();
	}
	public void setSoundCharDel(boolean value) {
		prefs.edit().putBoolean("sound-char-del", value).commit();
	}
	
	public boolean isSoundCharDel() {
		return prefs.getBoolean("sound-char-del", false);
	}
	
	/**
	 * Default fees when no remote value has been stored: 140 for card info, 150 for deleting
	 * characters, 100 for showing a character.
	 */
	public int getCardInfoFees() {
		return prefs.getInt("Card_Info_Fees", 140);
	}
	public int getDelCharsFees() {
		return prefs.getInt("Del_Chars_Fees", 150);
	}
	public int getShowCharFees() {
		return prefs.getInt("Show_Char_Fees", 100);
	}
	
	public void setShowCharFees(int value) {
		prefs.edit().putInt("Show_Char_Fees", value).commit();
	}
	public void setDelCharsFees(int value) {
		prefs.edit().putInt("Del_Chars_Fees", value).commit();
	}
	
	public boolean isSoundInfoRevealed() {
		return prefs.getBoolean("sound-info-reveled", false);
	}
	public void setAnswerBonus(int value) {
		prefs.edit().putInt("Answer_Bonus", value).commit();
	}
	
	public void setRewardedApp(String value) {
		prefs.edit().putString("Rewarded_App", value).commit();
	}
	public String getRewardedApp() {
		// Both rewarded-app defaults apply only until SplashScreen stores remote values for
		// Rewarded_App and Rewarded_App_Name.
		return prefs.getString("Rewarded_App", "com.example.country.app");
	}
	public void setRewardedAppName(String value) {
		prefs.edit().putString("Rewarded_App_Name", value).commit();
	}
	public String getRewardedAppName() {
		return prefs.getString("Rewarded_App_Name", "دولة في أربع صور");
	}
	
	public boolean isAppRatePriority() {
		return prefs.getBoolean("App_Rate_Priority", true);
	}
	public void setAppRatePriority(boolean value) {
		prefs.edit().putBoolean("App_Rate_Priority", value).commit();
	}
	
	public void setAppScratchFactor(int value) {
		prefs.edit().putInt("App_Scratch_Factor", value).commit();
	}
	
	/**
	 * A read then a write, not done atomically. Two threads calling this together could both store
	 * the same count.
	 */
	public void incrementInsufficientFundCount() {
		int oldCount = prefs.getInt("Insuff_Fund_Cnt", 0);
		prefs.edit().putInt("Insuff_Fund_Cnt", ++oldCount).commit();
	}
	
	public int getInsufficientFundCount() {
		return prefs.getInt("Insuff_Fund_Cnt", 0);
	}
	
	public boolean isFbShared() {
		return prefs.getBoolean("FBSHARE", false);
	}
	public void setFbShared(boolean value) {
		prefs.edit().putBoolean("FBSHARE", value).commit();
	}
	public boolean isTwitterShared() {
		return prefs.getBoolean("TWITTERSHARE", false);
	}
	public void setTwitterShared(boolean value) {
		prefs.edit().putBoolean("TWITTERSHARE", value).commit();
	}
	public boolean isInstagramShared() {
		return prefs.getBoolean("INSTGRAMSHARE", false);
	}
	public void setInstagramShared(boolean value) {
		prefs.edit().putBoolean("INSTGRAMSHARE", value).commit();
	}
	
	
	
	
	public boolean isFbLiked() {
		// Defaults to true, unlike the share flags, so the like counts as done until false is
		// stored.
		return prefs.getBoolean("FBLIKE", true);
	}
	public void setFbLiked(boolean value) {
		prefs.edit().putBoolean("FBLIKE", value).commit();
	}

	public boolean isFbLikePriority() {
		return prefs.getBoolean("FB_Like_Priority", false);
	}
	public void setFbLikePriority(boolean value) {
		prefs.edit().putBoolean("FB_Like_Priority", value).commit();
	}
	
	public int getLevelHash() {
		// Starts at 1 when nothing has been stored.
		return prefs.getInt("levelhash", 1);
	}
	public void setLevelHash(int value) {
		prefs.edit().putInt("levelhash", value).commit();
	}
}
