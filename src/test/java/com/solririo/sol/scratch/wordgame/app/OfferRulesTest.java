/*
 * Checks, on a game set up by GameRig, which offer opens when the player lacks gold, which reward
 * offer comes next, how long the player must stay away before an offer pays, and what hints cost.
 * An offer is read as the next activity started for result and reduced to its type, plus its
 * SHARE_TYPE package when there is one.
 */
package com.solririo.sol.scratch.wordgame.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * Which offer opens for which shortage count and flags; how long away pays (elapsed time counts in
 * whole seconds, and the test clock drifts some ms per step, hence the half seconds); what is
 * charged when.
 */
public class OfferRulesTest extends GameRig {

    /** The offer started, as "type" or "type package"; its request code is its type. */
    private String offer() {
        IntentForResult r = next();
        // A null from next() means no offer was started, and is returned as null.
        if (r == null) {
            return null;
        }
        // The request code must equal the offer type.
        assertEquals(alarmType(r), String.valueOf(r.requestCode));
        String pkg = r.intent.getStringExtra("SHARE_TYPE");
        return alarmType(r) + (pkg == null ? "" : " " + pkg);
    }

    /**
     * For each count the shortage counter is set one lower, so the following pick of option "2" is
     * the counts[i]-th shortage. Collects the offer each pick opens.
     */
    private String[] shortageOffers(int... counts) {
        String[] got = new String[counts.length];
        for (int i = 0; i < counts.length; i++) {
            shortages(counts[i] - 1);
            picked("2");
            got[i] = offer();
        }
        return got;
    }

    @Test
    public void shortageOfferFollowsCountAndFlags() {
        lowGold(0);
        open();
        // With default flags and no gold, counts 1 to 6 and 12 give types 7, 3, 7, 6, 3, 7, 7.
        assertArrayEquals(new String[] {"7", "3", "7", "6", "3", "7", "7"}, shortageOffers(1, 2, 3, 4, 5, 6, 12));
        GameSettings.getInstance().setAppRatePriority(false);
        GameSettings.getInstance().setFbLiked(false);
        install("com.facebook.katana");
        install("com.twitter.android");
        // With rate priority off, the like flag cleared and two share apps installed, count 4
        // becomes a share to the first app and count 5 becomes type 9. Once that share is done,
        // count 4 moves to the second app.
        assertArrayEquals(new String[] {"3", "8 com.facebook.katana", "9"}, shortageOffers(1, 4, 5));
        GameSettings.getInstance().setFbShared(true);
        assertArrayEquals(new String[] {"8 com.twitter.android"}, shortageOffers(4));
        GameSettings.getInstance().setTwitterShared(true);
        GameSettings.getInstance().setAppRatePriority(true);
        GoldManager.getInstance(game).rewardRate();
        install(GameSettings.getInstance().getRewardedApp());
        // With both shares done, the rate paid and the rewarded app installed, counts 3 and 4 both
        // give type 3. With like priority on, count 1 gives 9.
        assertArrayEquals(new String[] {"3", "3"}, shortageOffers(3, 4));
        GameSettings.getInstance().setFbLikePriority(true);
        assertArrayEquals(new String[] {"9"}, shortageOffers(1));
    }

    private String rewardOffer() {
        picked("5");
        return offer();
    }

    @Test
    public void rewardChoiceOffersTheFirstUndoneInOrder() {
        open();
        install("com.facebook.katana");
        install("com.twitter.android");
        install("com.instagram.android");
        assertEquals("7", rewardOffer());
        GoldManager.getInstance(game).rewardRate();
        assertEquals("8 com.facebook.katana", rewardOffer());
        GameSettings.getInstance().setFbShared(true);
        assertEquals("8 com.twitter.android", rewardOffer());
        GameSettings.getInstance().setTwitterShared(true);
        assertEquals("8 com.instagram.android", rewardOffer());
        GameSettings.getInstance().setInstagramShared(true);
        assertEquals("6", rewardOffer());
        install(GameSettings.getInstance().getRewardedApp());
        assertNull(rewardOffer());
        GameSettings.getInstance().setFbLiked(false);
        assertEquals("9", rewardOffer());
    }

    /**
     * Gives the game a result for the offer type, leaves through the next started activity for ms
     * milliseconds, and returns the gold gained.
     */
    private int paidAfter(int offer, Intent data, long ms) {
        int before = gold();
        game.onActivityResult(offer, Activity.RESULT_OK, data);
        returnAfter(next(), ms);
        return gold() - before;
    }

    @Test
    public void awayRewardsNeedMoreThanTheirWholeSecondsAndRateAndShareButtonPayOnce() {
        open();
        // Type 7 pays 100 only after more than 15 s (16.5 s pays and 15.5 s does not), and a later
        // 60 s return pays nothing. Type 9 needs more than 6 s. Type 8 needs more than 7 s, and
        // only a paid share sets the shared flag. The share button pays 50 after more than 15 s.
        assertEquals(0, paidAfter(7, null, 15500));
        assertEquals(100, paidAfter(7, null, 16500));
        assertEquals(0, paidAfter(7, null, 60000));
        assertEquals(0, paidAfter(9, null, 5500));
        assertEquals(100, paidAfter(9, null, 6500));
        Intent fb = new Intent().putExtra("SHARE_TYPE", "com.facebook.katana");
        assertEquals(0, paidAfter(8, fb, 6500));
        assertFalse(GameSettings.getInstance().isFbShared());
        assertEquals(100, paidAfter(8, fb, 7500));
        assertTrue(GameSettings.getInstance().isFbShared());
        int before = gold();
        returnAfter(share(), 15500);
        assertEquals(before, gold());
        returnAfter(share(), 16500);
        assertEquals(before + 50, gold());
    }

    @Test
    public void hintsSellAtTheExactFeeAndPaidOnesStayFreeForTheWord() {
        lowGold(250);
        open();
        // Option "2" leaves 100 gold and option "1" leaves 0, each sold at exactly the gold held.
        // Picking "2" again charges nothing and opens no offer. Options "3" and "4" with no gold
        // open an offer instead.
        picked("2");
        assertEquals(100, gold());
        picked("1");
        assertEquals(0, gold());
        assertNull(next());
        picked("2");
        assertNull(next());
        picked("3");
        assertNotNull(next());
        picked("4");
        assertNotNull(next());
        assertEquals(0, gold());
    }
}
