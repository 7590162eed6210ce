/*
 * Checks LetterBoard's rules on small hand-made answers: where placed letters land, which slots
 * are fillers, random reveal, and the full and correct checks. Each board is built directly from a
 * MovieLevel that has only its answer set, and letters are picked from the board's twelve slots by
 * their text.
 */
package com.solririo.sol.scratch.wordgame.app;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The rules of the letter board: placement, unused slots, random reveal, full/correct checks. */
@RunWith(RobolectricTestRunner.class)
public class LetterBoardTest {

    @Before
    public void setUp() {
        AppTestSupport.reset();
    }

    private static LetterBoard board(String word) {
        MovieLevel level = new MovieLevel();
        level.setAnswer(word);
        return new LetterBoard(level);
    }

    /**
     * Places the first slot with this text that is not already on the board, so the two x's of
     * "xyzx" use different slots. Returns placeLetter's result, or fails if no such slot remains.
     */
    private static int place(LetterBoard b, String text) {
        for (Letter l : b.getSlots()) {
            if (l.text.equals(text) && Arrays.stream(b.getBoardLetters()).noneMatch(p -> p == l)) {
                return b.placeLetter(l);
            }
        }
        throw new AssertionError(text);
    }

    @Test
    public void placementFillsTheFirstEmptyCellNumberedFromTheEnd() {
        // placeLetter returns the cell it filled counted from the end, that is length − 1 − index.
        // y fills cell 0 (3) and x fills cell 1 (2). clearSlot(0) frees y's cell, so z takes it
        // (3). x then fills cell 2 (1) and a filler fills cell 3 (0), making z,x,x,filler: the
        // board is full but wrong, and a further placement returns -1.
        LetterBoard b = board("xyzx");
        assertEquals(3, place(b, "y"));
        assertEquals(2, place(b, "x"));
        b.clearSlot(0);
        assertEquals(3, place(b, "z"));
        assertEquals(1, place(b, "x"));
        assertFalse(b.isBoardFull());
        assertEquals(0, place(b, "\u062f"));
        assertTrue(b.isBoardFull());
        assertFalse(b.isAnswerCorrect());
        assertEquals(-1, place(b, "\u062c"));

        b = board("xyzx");
        for (String c : new String[] {"x", "y", "z", "x"}) {
            place(b, c);
        }
        assertTrue(b.isAnswerCorrect());
    }

    @Test
    public void unusedSlotsLeaveOneSlotPerAnswerLetterWithRepeatsAndSharedFillers() {
        // The four-letter answer repeats one letter. getUnusedSlots must return 12 − 4 = 8 slots,
        // and the four slots left over must hold exactly the answer's letters, so each letter of
        // the answer, repeats included, keeps its own slot.
        String word = "a\u062fba";
        LetterBoard b = board(word);
        int[] unused = b.getUnusedSlots();
        assertEquals(12 - word.length(), unused.length);
        char[] used = new char[12];
        for (int i = 0; i < 12; i++) {
            used[i] = b.getSlots()[i].text.charAt(0);
        }
        for (int u : unused) {
            used[u] = 0;
        }
        char[] expected = word.toCharArray();
        Arrays.sort(expected);
        // Sorting puts the zeroed unused slots first, so the answer letters begin at index
        // unused.length.
        Arrays.sort(used);
        assertEquals(new String(expected), new String(used, unused.length, word.length()));
    }

    @Test
    public void randomRevealNeverRepeatsAPositionAndDoesNotStall() {
        // Eight letters over only two characters, revealed on three fresh boards. Each reveal must
        // be at a new position, match the answer there and be on the board, and eight reveals must
        // complete the word.
        String word = "abababab";
        long start = System.nanoTime();
        for (int k = 0; k < 3; k++) {
            LetterBoard b = board(word);
            Set<Integer> positions = new HashSet<>();
            for (int i = 0; i < word.length(); i++) {
                Letter l = b.addRandomLetter();
                assertTrue(positions.add(l.position));
                assertEquals(word.charAt(l.position), l.text.charAt(0));
                assertTrue(b.containsLetter(l));
            }
            assertTrue(b.isAnswerCorrect());
        }
        // All three rounds must finish within 3000 ms, which a reveal that kept retrying taken
        // positions could exceed.
        assertTrue((System.nanoTime() - start) / 1000000 < 3000);
    }
}
