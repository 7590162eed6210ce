/*
 * Singleton holding the puzzle levels parsed from the asset dat.dat, plus the player's level
 * number and a flag kept in SharedPreferences "MyPrefsFile". getInstance builds it once, keeping
 * that first context and running loadData. advanceLevel moves the stored level forward, and
 * getCurrentLevel maps that 1-based number onto the list.
 */
package com.solririo.sol.scratch.wordgame.app;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class LevelManager {
	private static LevelManager instance;
	/**
	 * Level numbers start at 1, so level n sits at index n-1.
	 */
	private List<MovieLevel> levels = new ArrayList<MovieLevel>();
	int randomFlag;
	int currentLevel;
	private Context context;

	public List<MovieLevel> getLevels() {
		return levels;
	}

	/**
	 * Only the context from the first call is kept. Contexts passed later are ignored.
	 */
	public static LevelManager getInstance(Context context) {
		if (instance == null) {
			instance = new LevelManager();
			instance.context = context;
			instance.loadData();
		}
		return instance;
	}

	/**
	 * With 30 levels, level 30 returns index 29, while level 31 returns null once the player is
	 * past the last entry.
	 */
	public MovieLevel getCurrentLevel() {
		MovieLevel ml = null;
		if (currentLevel <= levels.size())
			ml = levels.get(currentLevel - 1);
		return ml;
	}

	public int getLevelNumber() {
		return currentLevel;
	}

	/**
	 * Increments and commits under key "level" synchronously. No upper bound is checked, so the
	 * number can exceed the level count, and getCurrentLevel then returns null.
	 */
	public void advanceLevel() {
		SharedPreferences pref = context.getSharedPreferences("MyPrefsFile",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		currentLevel++;
		editor.putInt("level", currentLevel);
		editor.commit();
	}

	public void loadData() {

		parseLevels();
		loadLevelNumber();
		loadRandomFlag();

	}

	public void loadLevelNumber() {
		SharedPreferences pref = context.getSharedPreferences("MyPrefsFile",
				Context.MODE_PRIVATE);
		// A player with no saved key starts at level 1.
		currentLevel = pref.getInt("level", 1);
	}
	
	
	/**
	 * Reads the asset through decodeStream and splits it into lines, stripping carriage returns
	 * and trimming each line. A line starting with "level" creates a new MovieLevel numbered by
	 * order of appearance. Other keys fill the most recent level, so a "level" line has to come
	 * first, and every recognised line needs an "=". Matching is by prefix and only the text
	 * between the first and second "=" is kept.
	 */
	public void parseLevels() {
		
		try {
			InputStream inst = context.getAssets().open("dat.dat");
			String str = AppUtils.decodeStream(inst);
			String[] lns = str.split("\n");
			MovieLevel cLevel = null;
			int levelCount = 1;
			for(String ln:lns){
				ln = ln.replace("\r", "");
				ln = ln.trim();
				
				
				if (ln.startsWith("level")){
					
					cLevel = new MovieLevel();
					cLevel.setLevel(levelCount);
					levelCount++;
					String[] segs = ln.split("=");
					ln = segs[1];
					// All whitespace is removed from the answer; for example, "level = a b" stores
					// "ab".
					ln = ln.replaceAll("\\s","");
					cLevel.setAnswer(ln);
					levels.add(cLevel);
				}else if (ln.startsWith("image")){
					String[] segs = ln.split("=");
					ln = segs[1];
					ln = ln.trim();
					cLevel.setImage(ln);
				}else if (ln.startsWith("other_letters")){
					// other_letters entries are skipped
				}else if (ln.startsWith("country")){
					// The country value is stored through setOtherLetters, while "other_letters"
					// lines are ignored.
					String[] segs = ln.split("=");
					ln = segs[1];
					ln = ln.trim();
					cLevel.setOtherLetters(ln);
				}
				else if (ln.startsWith("story")){
					String[] segs = ln.split("=");
					ln = segs[1];
					ln = ln.trim();
					cLevel.setStory(ln);
				}else if (ln.startsWith("director")){
					String[] segs = ln.split("=");
					ln = segs[1];
					ln = ln.trim();
					cLevel.setDirector(ln);
				}else if (ln.startsWith("production")){
					String[] segs = ln.split("=");
					ln = segs[1];
					ln = ln.trim();
					cLevel.setProduction(ln);
				}else if (ln.startsWith("firstshow")){
					String[] segs = ln.split("=");
					ln = segs[1];
					ln = ln.trim();
					cLevel.setFirstShow(ln);
				}else if (ln.startsWith("actors")){
					String[] segs = ln.split("=");
					ln = segs[1];
					ln = ln.trim();
					cLevel.setActors(ln);
				}else if (ln.startsWith("wikipedia")){
					String[] segs = ln.split("=");
					ln = segs[1];
					ln = ln.trim();
					cLevel.setWikipedia(ln);
				}else if (ln.startsWith("type")){
					String[] segs = ln.split("=");
					ln = segs[1];
					ln = ln.trim();
					cLevel.setWordsType(ln);
				}
				
			
			}
		} catch (IOException e) {
			
			// If the asset cannot be opened, levels stays empty.
			e.printStackTrace();
		}
		
	}
	
	/**
	 * -1 marks an absent key. The first run stores 1 and commits it, and later runs read the
	 * stored value.
	 */
	public void loadRandomFlag() {
		SharedPreferences pref = context.getSharedPreferences("MyPrefsFile",
				Context.MODE_PRIVATE);
		randomFlag = pref.getInt("rand", -1);
		if (randomFlag == -1) {
			SharedPreferences.Editor editor = pref.edit();
			randomFlag = 1;
			editor.putInt("rand", randomFlag);
			editor.commit();
		}
	}

}
