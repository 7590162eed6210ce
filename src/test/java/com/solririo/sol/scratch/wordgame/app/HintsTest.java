/*
 * Tests the game screen's help menu jobs and gold offers through GameRig, which opens the screen,
 * clicks a HelpActivity button and passes its result back to the game. Gold starts at 500 and fees
 * follow the defaults, e.g. reveal 100, delete letters 150, info card 140, so each job is checked
 * through the gold counter on screen and the next activity the game starts for result. The offer
 * tests first lower gold with lowGold and set a stored shortage count, because the offer shown
 * depends on how many shortages have happened.
 */
package com.solririo.sol.scratch.wordgame.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.LinearLayout;

import com.winsontan520.WScratchView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.Arrays;

/** The game screen's help jobs, share button, offers for too little gold, daily bonus and info card. */
public class HintsTest extends GameRig {

    /**
     * Same layout as the screen test: buttons 0 to 5 from the first row and 6 to 11 from the
     * second.
     */
    private Button[] letters() {
        Button[] b = new Button[12];
        for (int i = 0; i < 12; i++) {
            LinearLayout row = game.findViewById(i < 6 ? R.id.letters_firs_row : R.id.letters_second_row);
            b[i] = (Button) row.getChildAt(i % 6);
        }
        return b;
    }

    /**
     * Taps the first pool button showing the letter; if none shows it, nothing is tapped.
     */
    private void tap(String letter) {
        for (Button b : letters()) {
            if (b.getText().toString().equals(letter)) {
                b.performClick();
                return;
            }
        }
    }

    @Test
    public void helpButtonsCloseWithTheirCodes() {
        open();
        // Button ids and result codes are paired by index. Each round reopens help with request
        // code 1, and HelpActivity must finish with RESULT_OK and its code in the "result" extra.
        int[] ids = {R.id.HelpActivity_Button_revealLettter, R.id.HelpActivity_Button_deleteAllLetters,
                R.id.HelpActivity_Button_scracthmore, R.id.HelpActivity_Button_tapjoy, R.id.rateus_button,
                R.id.otherapp_button, R.id.HelpActivity_Button_shareQuestion, R.id.HelpActivity_Button_close};
        String[] codes = {"1", "2", "3", "5", "6", "7", "8", "-1"};
        for (int i = 0; i < ids.length; i++) {
            game.findViewById(R.id.btnHelp).performClick();
            IntentForResult req = next();
            assertEquals(1, req.requestCode);
            HelpActivity h = Robolectric.buildActivity(HelpActivity.class, req.intent).setup().get();
            h.findViewById(ids[i]).performClick();
            assertTrue(h.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(h).getResultCode());
            assertEquals(codes[i], shadowOf(h).getResultIntent().getStringExtra("result"));
        }
    }

    @Test
    public void revealPutsTheRightLetterInPlaceForTheFeeEachTime() {
        open();
        // Every slot is filled with a letter that is not in the answer; the count check fails the
        // test if the pool has fewer than n such letters.
        Button[] letters = letters();
        int placed = 0;
        for (Button b : letters) {
            if (placed < answer.length() && !answer.contains(b.getText())) {
                b.performClick();
                placed++;
            }
        }
        assertEquals(answer.length(), placed);
        help(R.id.HelpActivity_Button_revealLettter);
        // The reveal costs 100: 500 to 400.
        assertEquals(400, gold());
        LinearLayout solution = game.findViewById(R.id.solutionRow);
        int n = solution.getChildCount();
        // Exactly one slot may now hold an answer letter; shown records its index.
        int shown = -1;
        for (int c = 0; c < n; c++) {
            if (answer.contains(((Button) solution.getChildAt(c)).getText())) {
                assertEquals(-1, shown);
                shown = c;
            }
        }
        Button place = (Button) solution.getChildAt(shown);
        // Slots fill from the right, so slot c holds answer letter n - 1 - c; for a four-letter
        // word, shown = 0 means the last letter.
        String right = String.valueOf(answer.charAt(n - 1 - shown));
        assertEquals(right, place.getText().toString());
        // The pool still shows 12 - n letters: the right letter left it and the decoy it replaced
        // came back.
        int left = 0;
        for (Button b : letters) {
            left += b.getText().length() > 0 ? 1 : 0;
        }
        assertEquals(12 - n, left);
        // Tapping a revealed slot does not take its letter back.
        place.performClick();
        assertEquals(right, place.getText().toString());
        help(R.id.HelpActivity_Button_revealLettter);
        assertEquals(300, gold());
    }

    @Test
    public void revealTakesTheLetterBackFromAWrongSlot() {
        open();
        // Deleting letters first (500 to 350) leaves only answer letters in the pool. The loop
        // then taps letters shifted by one, i % n giving 1, 2, ..., n - 1, 0, so the slots are
        // filled with misplaced letters.
        help(R.id.HelpActivity_Button_deleteAllLetters);
        int n = answer.length();
        for (int i = 1; i <= n; i++) {
            tap(answer.substring(i % n, i % n + 1));
        }
        help(R.id.HelpActivity_Button_revealLettter);
        // The reveal costs 100 more: 350 to 250.
        assertEquals(250, gold());
        LinearLayout solution = game.findViewById(R.id.solutionRow);
        int filled = 0;
        int right = 0;
        for (int c = 0; c < n; c++) {
            // The board is indexed in reverse to the slots, so slot c shows board[n - 1 - c], or
            // blank when that entry is null.
            Letter l = game.letterBoard.board[n - 1 - c];
            String shown = ((Button) solution.getChildAt(c)).getText().toString();
            assertEquals(l == null ? "" : l.text, shown);
            filled += shown.isEmpty() ? 0 : 1;
            right += shown.equals(answer.substring(n - 1 - c, n - c)) ? 1 : 0;
        }
        // The reveal leaves n - 1 slots filled and exactly one correct letter.
        assertEquals(n - 1, filled);
        assertEquals(1, right);
    }

    @Test
    public void removeLettersKeepsOnlyTheAnswersAndChargesOncePerWord() {
        open();
        help(R.id.HelpActivity_Button_deleteAllLetters);
        // Deleting letters costs 150 (500 to 350); sorting both sides then checks that the pool
        // holds exactly the answer's letters, repeats included.
        assertEquals(350, gold());
        StringBuilder left = new StringBuilder();
        for (Button b : letters()) {
            left.append(b.getText());
        }
        char[] got = left.toString().toCharArray();
        char[] want = answer.toCharArray();
        Arrays.sort(got);
        Arrays.sort(want);
        assertEquals(new String(want), new String(got));
        // A second use on the same word charges nothing.
        help(R.id.HelpActivity_Button_deleteAllLetters);
        assertEquals(350, gold());
    }

    private static void scratch(WScratchView v, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void scratchMoreRaisesTheSavedAllowanceAndResumesScratching() {
        open();
        WScratchView v = game.findViewById(R.id.scratch_view);
        // Touches walk a grid with cells one eighth of the width wide: i % 8 picks the column and
        // i / 8 the row, so i = 9 is column 1, row 1. This stops once the allowance of 10 is used
        // up.
        float step = v.getWidth() / 8f;
        for (int i = 0; v.getScratchedRatio() < 10; i++) {
            scratch(v, step * (i % 8), step * (i / 8));
        }
        float locked = v.getScratchedRatio();
        scratch(v, v.getWidth() - 1, v.getHeight() - 1);
        assertEquals(locked, v.getScratchedRatio(), 0);
        // After the screen is destroyed and reopened, scratching still changes nothing, so the
        // used-up allowance is kept across screens.
        controller.pause().stop().destroy();
        open();
        v = game.findViewById(R.id.scratch_view);
        scratch(v, v.getWidth() - 1, v.getHeight() - 1);
        assertEquals(0, v.getScratchedRatio(), 0);
        help(R.id.HelpActivity_Button_scracthmore);
        // Scratch more costs 75 (500 to 425), leaves the scratch-more setting at 2 and lets the
        // overlay be scratched again.
        assertEquals(425, gold());
        assertEquals(2, GameSettings.getInstance().getScratchMore());
        scratch(v, v.getWidth() - 1, v.getHeight() - 1);
        assertTrue(v.getScratchedRatio() > 0);
        // Solving the word and pressing continue leads to a reopened screen whose overlay can be
        // scratched again.
        for (int i = 0; i < answer.length(); i++) {
            tap(answer.substring(i, i + 1));
        }
        answer(next(), SuccessActivity.class, R.id.CorrectActivity_Button_continue);
        controller.pause().stop().destroy();
        open();
        v = game.findViewById(R.id.scratch_view);
        scratch(v, 1, 1);
        assertTrue(v.getScratchedRatio() > 0);
    }

    @Test
    public void videoOtherAppsAndAskFriendsStartTheirIntents() {
        open();
        help(R.id.HelpActivity_Button_tapjoy);
        IntentForResult offer = next();
        // The video job starts the reward offer, type "7" with request code 7.
        assertEquals(7, offer.requestCode);
        assertEquals("7", alarmType(offer));
        // "sound" goes with the rate button and "puzzle" with the other-apps button; both open a
        // market page with request code 101.
        for (String app : new String[] {"sound", "puzzle"}) {
            help(app.equals("sound") ? R.id.rateus_button : R.id.otherapp_button);
            IntentForResult market = next();
            assertEquals(101, market.requestCode);
            assertEquals("market://details?id=com.example." + app + ".app", market.intent.getDataString());
        }
        help(R.id.HelpActivity_Button_shareQuestion);
        // Ask-friends starts, with request code 109, an intent wrapping a JPEG send that carries
        // an image stream and text containing the answer's letter count.
        IntentForResult ask = next();
        assertEquals(109, ask.requestCode);
        Intent send = ask.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("حروفها " + answer.length() + " أحرف"));
        help(R.id.HelpActivity_Button_close);
        assertNull(next());
    }

    @Test
    public void shareButtonPaysFiftyOncePerLevel() {
        open();
        IntentForResult r = share();
        Intent send = r.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        // returnAfter moves the clock 16000 ms before delivering a cancelled result; the first
        // share of this level pays 50 (500 to 550).
        returnAfter(r, 16000);
        assertEquals(550, gold());
        // A second share of the same level pays nothing.
        returnAfter(share(), 16000);
        assertEquals(550, gold());
    }

    /** Too little gold for a reveal at the count-th shortage: the offer of that type, taken. */
    private Activity takeOffer(int count, int type) {
        shortages(count - 1);
        help(R.id.HelpActivity_Button_revealLettter);
        IntentForResult offer = next();
        assertEquals(type, offer.requestCode);
        return answer(offer, AlarmActivity.class, R.id.ConfirmDialog_Button_ok);
    }

    @Test
    public void rateOfferPaysOnce() {
        // Spends 450, leaving 50, which is less than the reveal fee of 100.
        lowGold(50);
        open();
        Activity a = takeOffer(1, 7);
        assertEquals(game.getString(R.string.rate_body), text(R.id.ConfirmDialog_TextView_message, a));
        IntentForResult rate = next();
        // Taking the rate offer opens this app's own market page with request code 111; coming
        // back 16 s later pays 100 (50 to 150).
        assertEquals(111, rate.requestCode);
        assertEquals("market://details?id=" + game.getPackageName(), rate.intent.getDataString());
        returnAfter(rate, 16000);
        assertEquals(150, gold());
        // Feeding request code 7 back to the game starts another rate page, but returning from it
        // pays nothing more.
        game.onActivityResult(7, Activity.RESULT_OK, null);
        returnAfter(next(), 16000);
        assertEquals(150, gold());
    }

    @Test
    public void likeOfferOpensThePageAndPays() {
        lowGold(50);
        open();
        GameSettings.getInstance().setFbLiked(false);
        GameSettings.getInstance().setFbLikePriority(true);
        // With the page not yet liked and like priority on, the second shortage brings the like
        // offer, type 9; its page uses request code 113, and coming back 6 s later pays 100 and
        // sets the liked flag.
        Activity a = takeOffer(2, 9);
        assertEquals(game.getString(R.string.likeus_title), text(R.id.ConfirmDialog_TextView_title, a));
        IntentForResult page = next();
        assertEquals(113, page.requestCode);
        returnAfter(page, 6000);
        assertEquals(150, gold());
        assertTrue(GameSettings.getInstance().isFbLiked());
    }

    @Test
    public void shareOfferSharesToTheAppAndPays() {
        lowGold(50);
        install("com.twitter.android");
        open();
        // With that package installed, the fourth shortage brings the share offer, type 8; the
        // send is aimed at that package with request code 112, and coming back 7 s later pays 100
        // and sets only the matching shared flag.
        Activity a = takeOffer(4, 8);
        assertEquals(game.getString(R.string.share_body), text(R.id.ConfirmDialog_TextView_message, a));
        IntentForResult send = next();
        assertEquals(112, send.requestCode);
        assertEquals("com.twitter.android", send.intent.getPackage());
        returnAfter(send, 7000);
        assertEquals(150, gold());
        assertTrue(GameSettings.getInstance().isTwitterShared());
        assertFalse(GameSettings.getInstance().isFbShared());
    }

    @Test
    public void rewardedAppOfferOpensItsMarketPage() {
        lowGold(50);
        open();
        GameSettings.getInstance().setRewardedAppName("تطبيق");
        // Also the fourth shortage, but with no package installed and a rewarded app name set, the
        // offer is type 6, its text names the app and it opens the rewarded app's market page.
        Activity a = takeOffer(4, 6);
        assertTrue(text(R.id.ConfirmDialog_TextView_message, a).contains("تطبيق"));
        IntentForResult market = next();
        assertEquals(101, market.requestCode);
        assertEquals("market://details?id=" + GameSettings.getInstance().getRewardedApp(),
                market.intent.getDataString());
    }

    @Test
    public void fallbackOfferOpensTheRewardOfferOnlyOnYes() {
        lowGold(50);
        open();
        // The stored count of 1 makes this the second shortage; scratch more costs more than the
        // 50 left, so the game starts offer 3.
        shortages(1);
        help(R.id.HelpActivity_Button_scracthmore);
        IntentForResult offer = next();
        assertEquals(3, offer.requestCode);
        // Answering no shows the confirm text and starts nothing; answering yes after another
        // shortage opens the reward offer of type "7".
        Activity a = answer(offer, AlarmActivity.class, R.id.ConfirmDialog_Button_no);
        assertEquals(game.getString(R.string.confirm_dialog_subject), text(R.id.ConfirmDialog_TextView_message, a));
        assertNull(next());
        shortages(1);
        help(R.id.HelpActivity_Button_scracthmore);
        answer(next(), AlarmActivity.class, R.id.ConfirmDialog_Button_yes);
        assertEquals("7", alarmType(next()));
    }

    @Test
    public void dailyBonusPaysOneSecondAfterOpening() {
        DailyBonusManager.getInstance().init(RuntimeEnvironment.getApplication());
        DailyBonusManager.getInstance().setDailyBonus(true);
        open();
        // Moving the clock 900 ms after opening pays nothing and starts nothing; at 1000 ms the
        // bonus pays 200 (500 to 700), clears the flag and starts AlarmActivity with request code
        // 4, whose tip mentions 200.
        idle(900);
        assertEquals(500, gold());
        assertNull(next());
        idle(100);
        assertEquals(700, gold());
        assertFalse(DailyBonusManager.getInstance().isDailyBonus());
        IntentForResult alarm = next();
        assertEquals(4, alarm.requestCode);
        Activity a = answer(alarm, AlarmActivity.class, R.id.HelpActivity_Button_close);
        assertTrue(text(R.id.ShowTipActivity_TextView_tip, a).contains("200"));
    }

    @Test
    public void infoCardShowsTheWordsTypeAndIsChargedOncePerWord() {
        open();
        // Code "4" opens the info card for 140 (500 to 360), as AlarmActivity type "5", showing
        // the current level's word type.
        picked("4");
        assertEquals(360, gold());
        IntentForResult card = next();
        assertEquals("5", alarmType(card));
        Activity a = answer(card, AlarmActivity.class, R.id.HelpActivity_Button_close);
        String type = LevelManager.getInstance(game).getCurrentLevel().getWordsType();
        assertFalse(type.isEmpty());
        assertEquals(type, text(R.id.series_type2, a));
        // Asking again on the same word charges nothing but still starts the card with request
        // code 5.
        picked("4");
        assertEquals(360, gold());
        assertEquals(5, next().requestCode);
    }
}
