/*
 * Tests GoldManager and GameSettings directly, without any screen. One test checks that pack
 * rewards are kept per number and that the gold total survives rebuilding the singletons with
 * AppTestSupport.reset; the other checks the settings' values right after init.
 */
package com.solririo.sol.scratch.wordgame.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Gold rules not reached through the home screen, and the settings' defaults. */
@RunWith(RobolectricTestRunner.class)
public class GoldRulesTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppTestSupport.reset();
    }

    @Test
    public void packIsRewardedPerLevelAndGoldSurvivesReload() {
        GoldManager gold = GoldManager.getInstance(app);
        // Rewarding pack 3 marks only number 3.
        gold.rewardPack(3);
        assertTrue(gold.isPackRewarded(3));
        assertFalse(gold.isPackRewarded(4));
        // Gold trace: 500 at start, plus 50 for the pack, minus 100, plus 30, plus 40, giving 520.
        gold.spendGold(100);
        gold.rewardAd(30);
        gold.rewardGame(40);
        // A stored freeGameRewardsCount of 1 is enough for isFreeGameAvailable to return true.
        app.getSharedPreferences("MyPrefsFile", 0).edit().putInt("freeGameRewardsCount", 1).commit();
        assertTrue(gold.isFreeGameAvailable());
        // After the reset a fresh GoldManager instance must read the same 520, so the total has
        // been saved rather than only held in memory.
        AppTestSupport.reset();
        assertEquals(520, GoldManager.getInstance(app).getGold());
    }

    @Test
    public void settingsDefaultsBeforeAnyServerValue() {
        GameSettings settings = GameSettings.getInstance();
        settings.init(app);
        assertEquals(2, settings.getInterestitialFreq());
        assertEquals(10, settings.getAnswerBonus());
        assertEquals(50, settings.getVideoBonus());
        assertEquals(140, settings.getCardInfoFees());
        assertEquals(150, settings.getDelCharsFees());
        assertEquals(100, settings.getShowCharFees());
        assertEquals(1, settings.getLevelHash());
        assertFalse(settings.isFbLikePriority());
        assertEquals("com.example.country.app", settings.getRewardedApp());
    }
}
