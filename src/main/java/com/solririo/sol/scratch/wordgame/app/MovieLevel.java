/*
 * Plain data holder for one level, filled through its setters by LevelManager.parseLevels. Getters
 * exist for level, image, answer, otherLetters and wordsType. The other six fields are set during
 * parsing but have no getter.
 */
package com.solririo.sol.scratch.wordgame.app;

public class MovieLevel {
	/**
	 * 1-based position of the level line in file order.
	 */
	private int level;
	private String image;
	/**
	 * The answer text with all whitespace removed.
	 */
	private String answer;
	
	/**
	 * Holds the trimmed value of the level's "country" line.
	 */
	private String otherLetters;
	private String story;
	private String director;
	private String production;
	private String actors;
	private String wikipedia;
	private String firstShow;
	private String wordsType;
	
	
	public String getOtherLetters() {
		return otherLetters;
	}
	
	
	public String getImage() {
		return image;
	}
	public int getLevel() {
		return level;
	}
	public String getAnswer() {
		return answer;
	}
	public String getWordsType() {
		return wordsType;
	}
	
	public void setImage(String image) {
		this.image = image;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
	public void setOtherLetters(String otherLetters) {
		this.otherLetters = otherLetters;
	}
	public void setStory(String story) {
		this.story = story;
	}
	public void setDirector(String director) {
		this.director = director;
	}
	public void setProduction(String production) {
		this.production = production;
	}
	public void setActors(String actors) {
		this.actors = actors;
	}
	public void setWikipedia(String wikipedia) {
		this.wikipedia = wikipedia;
	}
	public void setFirstShow(String firstShow) {
		this.firstShow = firstShow;
	}
	public void setWordsType(String wordsType) {
		this.wordsType = wordsType;
	}
	
	
	
	

}
