/*
 * Runs LevelManager against the bundled level data and checks both the parsed list and that
 * progress survives a reset. Level images come from two places: the first ten from the app's
 * assets, the other ten from the stub storage folder.
 */
package com.solririo.sol.scratch.wordgame.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** LevelManager on the shipped dat.dat: the parsed levels and the saved progress. */
@RunWith(RobolectricTestRunner.class)
public class LevelManagerTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppTestSupport.reset();
    }

    @Test
    public void shippedLevelsParseInOrderWithAnswersImagesAndTypes() throws IOException {
        List<MovieLevel> levels = LevelManager.getInstance(ctx).getLevels();
        assertEquals(20, levels.size());
        Set<String> images = new HashSet<>();
        for (int i = 0; i < levels.size(); i++) {
            MovieLevel level = levels.get(i);
            // Levels are numbered 1 to 20 in list order. Each answer is 3 to 8 characters in the
            // range U+0621 to U+064A, each image name appears once, and each word type is
            // non-empty.
            assertEquals(i + 1, level.getLevel());
            assertTrue(level.getAnswer(), level.getAnswer().matches("[\\u0621-\\u064A]{3,8}"));
            assertTrue(images.add(level.getImage()));
            assertTrue(level.getWordsType().length() > 0);
            if (i < 10) {
                // Opening a missing asset throws IOException and fails the test; the stream is
                // closed at once.
                ctx.getAssets().open("wordpics/" + level.getImage() + ".jpg").close();
            } else {
                // The path is resolved against the test's working directory.
                assertTrue(new File("stubs/storage/scratch/" + level.getImage() + ".jpg").isFile());
            }
        }
    }

    @Test
    public void progressIsSavedAndReloaded() {
        LevelManager manager = LevelManager.getInstance(ctx);
        assertEquals(1, manager.getLevelNumber());
        MovieLevel third = manager.getLevels().get(2);
        // Two advances from level 1 reach 3. After the reset a new manager must load 3 and point
        // at the third level, so progress is stored and not held only in memory.
        manager.advanceLevel();
        manager.advanceLevel();

        AppTestSupport.reset();
        manager = LevelManager.getInstance(ctx);
        assertEquals(3, manager.getLevelNumber());
        assertEquals(third.getImage(), manager.getCurrentLevel().getImage());
        // Eighteen advances from level 3 go past level 20, where there is no current level.
        for (int i = 3; i <= 20; i++) {
            manager.advanceLevel();
        }
        assertNull(manager.getCurrentLevel());
    }
}
