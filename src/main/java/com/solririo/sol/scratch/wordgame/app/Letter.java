package com.solririo.sol.scratch.wordgame.app;

/**
 * One letter of the board: its text, the letter button slot it came from (0-11) and the
 * solution position it was placed at.
 */
public class Letter {
	public String text;
	public int slot;
	public int position;

	public Letter(String text, int slot) {
		this.text = text;
		this.slot = slot;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Letter))
			return false;
		Letter l = (Letter) o;
		return text.equals(l.text) && position == l.position;
	}

	@Override
	public int hashCode() {
		return text.hashCode() * 31 + position;
	}
}
