/*
 * Singleton that plays five short effects through one SoundPool, with an on/off switch stored
 * under "SoundOn" in SharedPreferences "fourpics". init must run before any play or setSoundOn
 * call: it keeps the context, reads the switch, and creates and loads the pool on the first call
 * only. Each play method passes its sample id to playSoundId, which stays silent when sound is
 * off.
 */
package com.solririo.sol.scratch.wordgame.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundManager {

	private static SoundManager instance;
	private Context context;
	private SoundPool soundPool;
	private SharedPreferences preferences;
	private int coinsSound;
	private int successSound;
	private int bonusSound;
	private int tapSound;
	private int alarmSound;
	private boolean loaded;
	private boolean soundEnabled;
	

	private void loadSounds() {

		// SoundPool loads samples asynchronously; a play request made before its sample finishes
		// loading produces no sound.
		coinsSound=soundPool.load(context, R.raw.coins, 1);
		bonusSound=soundPool.load(context, R.raw.bonus, 1);
		alarmSound=soundPool.load(context, R.raw.alarm, 1);
		successSound=soundPool.load(context, R.raw.success, 1);
		tapSound=soundPool.load(context, R.raw.tap, 1);
		
	}

	private void playSoundId(int id){
		if (!soundEnabled) {
			return;
		}
		// Full volume on both channels, priority 1, no looping, normal playback rate.
		soundPool.play(id, 1f, 1f, 1, 0, 1f);
	}
	
	
	public static SoundManager getInstance() {
		if (instance == null) {
			instance = new SoundManager();
		}
		return instance;
	}
	
	public void init(Context context) {
		this.context = context;
		preferences = context.getSharedPreferences(
				"fourpics", Context.MODE_PRIVATE);
		// Defaults to on when never set, and is re-read on every init call.
		soundEnabled = preferences.getBoolean("SoundOn", true);
		if (!loaded) {
			// At most three streams play at once.
			soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);

			loadSounds();
			loaded = true;
		}
		
	}
	
	public void playCoins() {
		playSoundId(coinsSound);
	}

	public void playSuccess() {
		playSoundId(successSound);
	}

	public void playBonus()  {
		playSoundId(bonusSound);
	}
	public void playAlarm()  {
		playSoundId(alarmSound);
	}
	public void playTap()  {
		playSoundId(tapSound);
	}

	public void setSoundOn(boolean on) {
		
		// Committed synchronously before the in-memory flag changes. The preferences object is set
		// in init, so init must come first.
		preferences.edit().putBoolean("SoundOn", on)
				.commit();
		this.soundEnabled = on;
	}
}
