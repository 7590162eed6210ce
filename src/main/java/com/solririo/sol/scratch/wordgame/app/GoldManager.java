/*
 * Keeps the player's gold balance in memory and copies every change into the MyPrefsFile
 * preferences under the key gold. The field and the stored value therefore match as long as all
 * changes go through this object. The singleton is built on the first getInstance call, which
 * saves that context and loads the stored balance. Reward methods add fixed or given amounts, and
 * some also record one-time flags or counters that the availability checks read back.
 */
package com.solririo.sol.scratch.wordgame.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class GoldManager {
	private Context context;
	private static GoldManager instance = null;
	private int gold;
	
	/**
	 * The context is saved only when the instance is created. Later calls ignore ctx and return
	 * the existing object.
	 */
	public static GoldManager getInstance(Context ctx) {
		if (instance == null) {
			instance = new GoldManager();
			instance.context = ctx;
			instance.reloadGold();
		}

		return instance;
	}
	
	/**
	 * Subtracts without checking the balance. The caller decides whether the amount is affordable.
	 */
	public void spendGold(int amount) {
		SharedPreferences prefs = context.getSharedPreferences("MyPrefsFile",
				Context.MODE_PRIVATE);
		Editor edit = prefs.edit();
		gold -= amount;
		edit.putInt("gold", gold);
		edit.commit();
	}
	
	public int getGold() {
		return this.gold;
	}
	
	public void addGold(int amount) {
		SharedPreferences prefs = context.getSharedPreferences("MyPrefsFile",
				Context.MODE_PRIVATE);
		Editor edit = prefs.edit();
		gold += amount;
		edit.putInt("gold", gold);
		edit.commit();
	}

	/**
	 * Replaces the in-memory balance with the stored one, dropping any difference between the two.
	 */
	public void reloadGold() {
		loadGold();
	}
	
	public boolean isRateRewarded() {
		return context.getSharedPreferences("MyPrefsFile",
				Context.MODE_PRIVATE).getBoolean("isRateRewarded", false);
	}
	
	public boolean isPackRewarded(int pack) {
		return context.getSharedPreferences("MyPrefsFile",
				Context.MODE_PRIVATE).getBoolean("pack_"+pack+"_rewarded", false);
	}
	
	
	//method to load initial gold
	public void loadGold() {
		// A player with no saved balance starts with 500.
		gold = context.getSharedPreferences("MyPrefsFile",
				Context.MODE_PRIVATE).getInt("gold", 500);
	}
	
	/**
	 * Adds 100 and sets isRateRewarded in the same commit, so the flag and the new balance are
	 * saved together.
	 */
	public void rewardRate() {
		gold += 100;
		SharedPreferences prefs = context.getSharedPreferences("MyPrefsFile",
				Context.MODE_PRIVATE);
		Editor edit = prefs.edit();
		edit.putBoolean("isRateRewarded", true);
		edit.putInt("gold", gold);
		edit.commit();
	}
	
	/**
	 * Adds 200 and increments shareRewardsCount, which isShareAvailable reads.
	 */
	public void rewardShare() {
		gold += 200;
		SharedPreferences prefs = context.getSharedPreferences("MyPrefsFile",
				Context.MODE_PRIVATE);
		int shareCount = prefs.getInt("shareRewardsCount", 0);
		
		Editor edit = prefs.edit();
		
		edit.putInt("shareRewardsCount", ++shareCount);
		edit.putInt("gold", gold);
		edit.commit();
	}
	
	/**
	 * Adds 50 and marks this pack number so isPackRewarded(pack) returns true from then on.
	 */
	public void rewardPack(int pack) {
		gold += 50;
		SharedPreferences prefs = context.getSharedPreferences("MyPrefsFile",
				Context.MODE_PRIVATE);
		Editor edit = prefs.edit();
		edit.putBoolean("pack_"+pack+"_rewarded", true);
		edit.putInt("gold", gold);
		edit.commit();
	}
	
	/**
	 * Adds 50. The pack argument is not read.
	 */
	public void rewardFreeGame(int pack) {
		gold += 50;
		SharedPreferences prefs = context.getSharedPreferences("MyPrefsFile",
				Context.MODE_PRIVATE);
		Editor edit = prefs.edit();
		edit.putInt("gold", gold);
		edit.commit();
	}
	
	public void rewardVideo(int pack) {
		// Adds a fixed 1000, whatever pack is passed.
		gold += 1000;
		SharedPreferences prefs = context.getSharedPreferences("MyPrefsFile",
				Context.MODE_PRIVATE);
		Editor edit = prefs.edit();
		edit.putInt("gold", gold);
		edit.commit();
	}
	
	
	public boolean isFreeGameAvailable() {
		SharedPreferences prefs = context.getSharedPreferences("MyPrefsFile",
				Context.MODE_PRIVATE);
		
		// True while the stored count is 0 or 1.
		return (prefs.getInt("freeGameRewardsCount", 0) <= 1) ;
	}
	
	public boolean isShareAvailable() {
		SharedPreferences prefs = context.getSharedPreferences("MyPrefsFile",
				Context.MODE_PRIVATE);
		
		// Counts 0, 1 and 2 pass. After the third rewardShare the count is 3, so later checks
		// return false.
		return (prefs.getInt("shareRewardsCount", 0) <= 2) ;
	}
	
	
	
	public void rewardAd(int amount) {
		gold += amount;
		SharedPreferences prefs = context.getSharedPreferences("MyPrefsFile",
				Context.MODE_PRIVATE);
		Editor edit = prefs.edit();
		edit.putInt("gold", gold);
		edit.commit();
	}

	public void rewardGame(int amount) {
		gold += amount;
		SharedPreferences prefs = context.getSharedPreferences("MyPrefsFile",
				Context.MODE_PRIVATE);
		Editor edit = prefs.edit();
		edit.putInt("gold", gold);
		edit.commit();
	}
}
