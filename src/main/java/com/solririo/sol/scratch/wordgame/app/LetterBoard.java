/*
 * Holds the state of one word puzzle. It has a row of 12 shuffled letter tiles (slots), an answer
 * row (board) with one cell per answer character, and the letters revealed as hints
 * (placedLetters). Tiles are placed into the first empty cell, hints go into their correct cell,
 * and isAnswerCorrect compares the filled row with the answer ignoring case. getUnusedSlots
 * matches each answer character to a tile, so the remaining tiles are the ones that are not
 * needed.
 */
package com.solririo.sol.scratch.wordgame.app;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class LetterBoard {
	private MovieLevel puzzle;
	/**
	 * Indexed by answer position. A null cell means nothing is placed there yet.
	 */
	public Letter[] board;
	public Letter[] slots;
	/**
	 * Only addRandomLetter adds to this list, so it holds hint letters only.
	 */
	private List<Letter> placedLetters;

	/**
	 * Matches on both text and position, so the same character at another position does not count.
	 */
	public boolean containsLetter(Letter letter) {
		boolean contains = false;
		for (Letter placed : placedLetters) {
			if (placed.text.equals(letter.text) && placed.position == letter.position) {
				contains = true;
				break;
			}
		}

		return contains;
	}

	public LetterBoard(MovieLevel puzzle) {
		this.puzzle = puzzle;
		initSlots();
		board = new Letter[puzzle.getAnswer().length()];
		placedLetters = new ArrayList<Letter>();
	}

	/**
	 * Appends the filler letters to the answer and keeps the first 12 characters before shuffling.
	 * For a 5-letter answer, that is the 5 answer letters plus the first 7 fillers, so every
	 * answer letter appears among the tiles.
	 */
	private void initSlots() {
		int slotsCount = 12;
		slots = new Letter[slotsCount];
		String s = puzzle.getAnswer()+"دجحخهعغفقثصض";
		String shuffled = AppUtils.shuffleString(s.substring(0, slotsCount));
		for (int i = 0; i < slotsCount; i++) {
			slots[i] = new Letter(String.valueOf(shuffled.charAt(i)), i);
		}
	}

	/**
	 * Reads every board cell, so call it only when isBoardFull is true. A null cell would throw
	 * here.
	 */
	public boolean isAnswerCorrect() {
		String answer = puzzle.getAnswer();
		String spelled = "";
		for (int i = 0; i < answer.length(); i++) {
			spelled += board[i].text;
		}
		return answer.equalsIgnoreCase(spelled);
	}

	/**
	 * Fills the first empty cell and returns how many cells lie to its right. For a 5-letter
	 * answer, filling cell 2 returns 2 and filling cell 4 returns 0. A full board returns -1 and
	 * leaves l unchanged.
	 */
	public int placeLetter(Letter l) {
		int ret = -1;
		for (int i = 0; i < board.length; i++) {
			if (board[i] == null) {
				l.position = i;
				board[i] = l;
				ret = (puzzle.getAnswer().length() -1) - i;
				break;
			}
		}
		
		return ret;
	}
	
	public Letter[] getSlots() {
		return slots;
	}
	
	/**
	 * Result size is 12 minus the answer length. For example, with answer "ab" and tiles holding a
	 * at 3 and b at 7, used is {3, 7} and the other ten indices are returned in order.
	 */
	public int[] getUnusedSlots() {
		int[] ret = new int[12-puzzle.getAnswer().length()];
		
		int[] used = new int[puzzle.getAnswer().length()];
		for (int i = 0 ; i< used.length; i++) {
			used[i] = -1;
		}
		int usedindex = 0;
		String answer = puzzle.getAnswer();
		// Each answer character claims the lowest-numbered matching tile that no earlier character
		// has claimed, so repeated letters use different tiles.
		for (int i = 0 ; i < answer.toCharArray().length; i++) {
			used[usedindex] = findSlotIndex(String.valueOf(answer.toCharArray()[i]), used);
			usedindex++;
		}
		
		
		int cnt = 0;
		for (int i = 0; i < slots.length; i++) {
			if (!containsIndex(i, used)) {
				ret[cnt] = i;
				cnt++;
			}
		}
		
		return ret;
	}
	
	private boolean containsIndex(int i, int[] used) {
		boolean ret = false;
		
		for (int index : used) {
			if (index == i) {
				ret = true;
				break;
			}
		}
		
		return ret;
	}
	
	/**
	 * Returns -1 when every tile with this text is already used. Since no tile has index -1, that
	 * leaves the unused result unaffected.
	 */
	private int findSlotIndex(String s, int[] used) {
		int ret = -1;
		for (int i = 0; i < slots.length; i++) {
			if (!slots[i].text.equals(s))
				continue;
			if (!containsIndex(i, used)) {
				ret = i;
				break;
			}
		}
		
		return ret;
	}
	
	public Letter[] getBoardLetters() {
		return this.board;
	}
	

	public void clearSlot(int index) {
		this.board[index] = null;
	}
	
	/**
	 * Keeps drawing random answer positions while placedLetters already contains the new Letter,
	 * then writes the correct letter into that cell. This overwrites whatever the player had
	 * placed there.
	 */
	public Letter addRandomLetter() {
		Random r = new Random(System.currentTimeMillis());
		int i = 0;
		Letter l = null;
		
		do  {
			i = r.nextInt(puzzle.getAnswer().length());
			l = new Letter(String.valueOf(puzzle.getAnswer().charAt(i)), i);
			l.position = i;
		}while(placedLetters.contains(l));
		
		this.board[i] = l;
		placedLetters.add(l);

		return l;
	}

	
	public boolean isBoardFull() {
		boolean ret = true;
		for (int i = 0; i < board.length; i++) {
			if (board[i] == null) {
				ret = false;
				break;
			}
		}
		return ret;
	}
	
}
