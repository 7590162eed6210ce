/*
 * Robolectric tests that drive GameActivity the way a player meets it: from the home screen's play
 * button, through picture loading, scratching the overlay, tapping letters into the solution row
 * and solving words, to ads and the final winning screen. Each test resets shared app state,
 * builds a screen, idles the main looper so work posted during creation or a click has run, and
 * then checks views and Robolectric shadows (toasts, dialogs, alarms, started activities, log
 * lines). The expected word is always read from LevelManager's current level, so the tests do not
 * depend on which word the level data holds.
 */
package com.solririo.sol.scratch.wordgame.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.appindexing.AppIndex;
import com.winsontan520.WScratchView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The game screen's jobs, driven through GameActivity as a player meets them. */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
    /**
     * Helpers reach preferences, LevelManager and system services through this application
     * context.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppTestSupport.reset();
        // The indexing stub keeps a static list of started sessions; it is emptied here because
        // the banner and indexing test expects exactly one entry after its own setup.
        AppIndex.AppIndexApi.started.clear();
    }

    /**
     * Runs every task queued on the main looper without moving the clock, so assertions see the
     * state after posted UI work.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Removes both the active network info and every registered network, so any connectivity check
     * in the app finds no connection.
     */
    private void offline() {
        ConnectivityManager cm = ctx.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).clearAllNetworks();
    }

    private LevelManager levels() {
        return LevelManager.getInstance(ctx);
    }

    private String answer() {
        return levels().getCurrentLevel().getAnswer();
    }

    /**
     * Saves the level number where the app keeps it and makes LevelManager reload it; a
     * GameActivity started afterwards opens on that level, e.g. goToLevel(11) makes level 11
     * current.
     */
    private void goToLevel(int level) {
        ctx.getSharedPreferences("MyPrefsFile", 0).edit().putInt("level", level).commit();
        levels().loadLevelNumber();
    }

    private static GameActivity start() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        idle();
        return game;
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static ViewGroup row(GameActivity g, int id) {
        return g.findViewById(id);
    }

    /**
     * Collects the twelve pool buttons: indexes 0 to 5 come from the first row and 6 to 11 from
     * the second, with i % 6 picking the child, so i = 7 is the second row's child 1.
     */
    private static List<Button> letterButtons(GameActivity g) {
        List<Button> all = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            all.add((Button) row(g, i < 6 ? R.id.letters_firs_row : R.id.letters_second_row).getChildAt(i % 6));
        }
        return all;
    }

    /**
     * Returns the first pool button showing c. A placed letter leaves its button blank, so calling
     * this again for a repeated letter finds the next unplaced copy; no match fails the test with
     * an AssertionError.
     */
    private static Button letterButton(GameActivity g, char c) {
        for (Button b : letterButtons(g)) {
            if (text(b).equals(String.valueOf(c))) {
                return b;
            }
        }
        throw new AssertionError("no button " + c);
    }

    private static Button solution(GameActivity g, int i) {
        return (Button) row(g, R.id.solutionRow).getChildAt(i);
    }

    /**
     * Taps the answer's letters in order; each tap moves the letter out of the pool, so the whole
     * answer ends up in the solution row.
     */
    private void spellCurrent(GameActivity g) {
        for (char c : answer().toCharArray()) {
            letterButton(g, c).performClick();
        }
    }

    /**
     * Sends only an ACTION_DOWN, with event and down time 0, at view-local pixel coordinates.
     */
    private static void touch(View v, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    /**
     * Looks through the log lines under the FirebaseAnalytics tag; requiring the event name
     * followed by a space keeps one event name from matching a longer name that starts with it.
     */
    private static boolean logged(String event) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            if (item.msg.startsWith(event + " ")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void playButtonOpensCurrentLevelWithCoveredPictureLettersAndHud() {
        offline();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.btnPlay).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        GameActivity g = Robolectric.buildActivity(GameActivity.class, next).setup().get();
        idle();
        String answer = answer();

        ImageView picture = g.findViewById(R.id.scratchImage);
        WScratchView overlay = g.findViewById(R.id.scratch_view);
        assertNotNull(picture.getDrawable());
        ViewGroup frame = (ViewGroup) picture.getParent();
        // A later child of the same frame is drawn on top, so the scratch overlay covers the
        // picture.
        assertTrue(frame.indexOfChild(overlay) > frame.indexOfChild(picture));

        // Each pool button must show exactly one letter. Deleting every answer letter once from
        // the joined pool text must succeed (a missing letter makes indexOf return -1 and
        // deleteCharAt throw), leaving 12 - length extras, e.g. 7 for a five-letter word.
        StringBuilder rest = new StringBuilder();
        for (Button b : letterButtons(g)) {
            assertEquals(1, text(b).length());
            rest.append(text(b));
        }
        for (char c : answer.toCharArray()) {
            rest.deleteCharAt(rest.indexOf(String.valueOf(c)));
        }
        assertEquals(12 - answer.length(), rest.length());

        ViewGroup solutionRow = row(g, R.id.solutionRow);
        assertEquals(answer.length(), solutionRow.getChildCount());
        // The joined text is empty only if both the first and the last slot are blank.
        assertEquals("", text(solutionRow.getChildAt(0)) + text(solutionRow.getChildAt(answer.length() - 1)));
        assertEquals("1", text(g.findViewById(R.id.currentWord)));
        assertEquals("500", text(g.findViewById(R.id.currentGold)));
    }

    @Test
    public void laterLevelPictureIsDownloadedFromStorageOrToastedWhenOffline() {
        System.setProperty("firebase.storage.dir", "stubs/storage");
        goToLevel(11);
        // The picture is expected under external storage at scratch/<image name>.jpg once the
        // screen has started; the shown bitmap must be decoded from that same path and the
        // progress dialog must be closed.
        File file = new File(Environment.getExternalStorageDirectory(),
                "scratch/" + levels().getCurrentLevel().getImage() + ".jpg");
        GameActivity g = start();
        assertTrue(file.exists());
        assertFalse(((ProgressDialog) ShadowDialog.getLatestDialog()).isShowing());
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) g.findViewById(R.id.scratchImage)).getDrawable();
        assertEquals(file.getPath(), shadowOf(shown.getBitmap()).getCreatedFromPath());

        // With no connection the next level's picture stays empty and exactly one toast is shown.
        offline();
        levels().advanceLevel();
        g = start();
        assertNull(((ImageView) g.findViewById(R.id.scratchImage)).getDrawable());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void scratchingErasesOverlayUntilTheAllowanceIsUsed() {
        GameActivity g = start();
        WScratchView overlay = g.findViewById(R.id.scratch_view);
        ProgressBar bar = g.findViewById(R.id.progressBar);
        TextView plus = g.findViewById(R.id.progressText);
        assertEquals("+10", text(plus));

        // A single touch scratches some of the overlay but less than the allowance of 10. The bar
        // shows 100 - ratio * 10 and the label shows "+" and progress / 10 with integer division,
        // so a ratio of 2.5 gives progress 75 and "+7".
        touch(overlay, 20, 20);
        float ratio = overlay.getScratchedRatio();
        assertTrue(ratio > 0 && ratio < 10);
        int progress = (int) (100 - ratio * 10);
        assertEquals(progress, bar.getProgress());
        assertEquals("+" + progress / 10, text(plus));

        // Touches move right along y = 20 in 40-pixel steps until the scratched ratio reaches 10,
        // at which point the label reads "+0".
        for (int x = 60; overlay.getScratchedRatio() < 10; x += 40) {
            touch(overlay, x, 20);
        }
        assertEquals("+0", text(plus));
        ratio = overlay.getScratchedRatio();
        // A touch at an untouched spot near the bottom must leave the ratio exactly as it was
        // (delta 0), showing that the overlay is locked.
        touch(overlay, 20, overlay.getHeight() - 20);
        assertEquals(ratio, overlay.getScratchedRatio(), 0f);
    }

    @Test
    public void tappedLettersMoveRightToLeftAndBackAndAWrongAnswerShakes() {
        GameActivity g = start();
        String answer = answer();
        int n = answer.length();
        String a0 = answer.substring(0, 1);
        Button first = letterButton(g, answer.charAt(0));
        first.performClick();
        letterButton(g, answer.charAt(1)).performClick();
        // The solution row fills from the right: the first tapped letter goes to slot n - 1, the
        // second to slot n - 2, and the tapped pool button turns blank.
        assertEquals(a0 + answer.charAt(1), text(solution(g, n - 1)) + text(solution(g, n - 2)));
        assertEquals("", text(first));

        // Tapping a filled slot empties it and puts the letter back on the pool button it came
        // from.
        solution(g, n - 1).performClick();
        assertEquals("", text(solution(g, n - 1)));
        assertEquals(a0, text(first));

        // After slot n - 2 is cleared too, n pool letters other than the answer's first letter are
        // placed. The first letter therefore never reaches its slot and the word must be wrong:
        // the test expects WRONG_ANSWER logged, an animation on every slot and the level
        // unchanged.
        solution(g, n - 2).performClick();
        int placed = 0;
        for (Button b : letterButtons(g)) {
            if (placed < n && !text(b).equals(a0)) {
                b.performClick();
                placed++;
            }
        }
        assertTrue(logged("WRONG_ANSWER"));
        for (int i = 0; i < n; i++) {
            assertNotNull(solution(g, i).getAnimation());
        }
        assertEquals(1, levels().getLevelNumber());
    }

    @Test
    public void rightAnswerOpensSuccessAndLoadsTheNextWord() {
        GameActivity g = start();
        // Both sound flags are set before solving so the test can show that a correct answer
        // clears them.
        GameSettings.getInstance().setSoundInfoRevealed(true);
        GameSettings.getInstance().setSoundCharDel(true);
        spellCurrent(g);

        IntentForResult success = shadowOf(g).getNextStartedActivityForResult();
        assertEquals(SuccessActivity.class.getName(), success.intent.getComponent().getClassName());
        // The success screen is started for result with request code 2, and the saved level number
        // has already moved to 2.
        assertEquals(2, success.requestCode);
        assertFalse(GameSettings.getInstance().isSoundInfoRevealed());
        assertFalse(GameSettings.getInstance().isSoundCharDel());
        assertEquals(2, ctx.getSharedPreferences("MyPrefsFile", 0).getInt("level", 0));

        // The next word is loaded at once: the slot count matches its length, and letterButton
        // throws if any of its letters is missing from the pool.
        String next = answer();
        assertEquals(next.length(), row(g, R.id.solutionRow).getChildCount());
        for (char c : next.toCharArray()) {
            letterButton(g, c);
        }
        // Joins the "message" extra of every scheduled alarm; at least one must name the new word
        // in single quotes. The joined text doubles as the assertion message.
        String messages = "";
        for (ScheduledAlarm alarm : shadowOf(ctx.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            messages += shadowOf(alarm.operation).getSavedIntent().getStringExtra("message");
        }
        assertTrue(messages, messages.contains("'" + next + "'"));
    }

    /**
     * Builds the success screen from the intent the game started, clicks one of its buttons,
     * requires the screen to be finishing, hands its result code and intent back to the game and
     * idles so the game's handling has run.
     */
    private static SuccessActivity answerAndOpenSuccess(GameActivity g, int buttonId) {
        IntentForResult started = shadowOf(g).getNextStartedActivityForResult();
        SuccessActivity s = Robolectric.buildActivity(SuccessActivity.class, started.intent).setup().get();
        s.findViewById(buttonId).performClick();
        assertTrue(s.isFinishing());
        shadowOf(g).receiveResult(started.intent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        idle();
        return s;
    }

    @Test
    public void successContinueAddsBonusAndCoversPictureAndVideoFallsBackToRewardOffer() {
        GameSettings.getInstance().init(ctx);
        // An answer bonus of 35 and a scratch-more value of 3 are set before the screen is built.
        GameSettings.getInstance().setAnswerBonus(35);
        GameSettings.getInstance().setScratchMore(3);
        GameActivity g = start();
        WScratchView overlay = g.findViewById(R.id.scratch_view);
        touch(overlay, 20, 20);
        spellCurrent(g);
        assertTrue(overlay.getScratchedRatio() > 0);

        SuccessActivity s = answerAndOpenSuccess(g, R.id.CorrectActivity_Button_continue);
        assertTrue(text(s.findViewById(R.id.success_body)).contains("35"));
        // The continue button pays the bonus, 500 + 35 = 535, moves the word counter to 2, drops
        // the scratch-more value from 3 to 1 and resets the overlay to unscratched.
        assertEquals("535", text(g.findViewById(R.id.currentGold)));
        assertEquals("2", text(g.findViewById(R.id.currentWord)));
        assertEquals(1, GameSettings.getInstance().getScratchMore());
        assertEquals(0f, overlay.getScratchedRatio(), 0f);

        spellCurrent(g);
        answerAndOpenSuccess(g, R.id.CorrectActivity_Button_tapjoy);
        // The video button pays the answer bonus as well, 535 + 35 = 570. With no video available
        // it logs NO_VIDEO and starts the reward offer, AlarmActivity of type "7" with request
        // code 7.
        assertEquals("570", text(g.findViewById(R.id.currentGold)));
        assertTrue(logged("NO_VIDEO"));
        IntentForResult offer = shadowOf(g).getNextStartedActivityForResult();
        assertEquals(AlarmActivity.class.getName(), offer.intent.getComponent().getClassName());
        assertEquals("7", offer.intent.getStringExtra("ALARM_TYPE"));
        assertEquals(7, offer.requestCode);
    }

    @Test
    public void interstitialEveryFreqLevelsBannerIndexingAndAllowanceSavedOnStop() {
        GameSettings.getInstance().init(ctx);
        GameSettings.getInstance().setScratchMore(3);
        // The controller is kept so the test can pause and stop the screen later.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity g = controller.get();
        assertTrue(row(g, R.id.bannerLayout).getChildAt(0) instanceof AdView);
        assertEquals(1, AppIndex.AppIndexApi.started.size());

        // The count lives in an array so the anonymous subclass can change it; isLoaded returning
        // false means no ad is shown, and the count records how often the game checked for one.
        final int[] asked = {0};
        InterstitialAdManager.getInstance().interstitialAd = new com.google.android.gms.ads.InterstitialAd(g) {
            @Override
            public boolean isLoaded() {
                asked[0]++;
                return false;
            }
        };
        // With a frequency of 2, solving the first word does not check the interstitial, and
        // solving the second word checks it once.
        GameSettings.getInstance().setInterestitialFreq(2);
        spellCurrent(g);
        assertEquals(0, asked[0]);
        spellCurrent(g);
        assertEquals(1, asked[0]);

        // The value is lowered to 1 just before stopping; after pause and stop it reads 3 again
        // and the indexing stub's list is empty.
        GameSettings.getInstance().setScratchMore(1);
        controller.pause().stop();
        assertTrue(AppIndex.AppIndexApi.started.isEmpty());
        assertEquals(3, GameSettings.getInstance().getScratchMore());
    }

    @Test
    public void solvingTheLastWordShowsTheWinningScreen() {
        System.setProperty("firebase.storage.dir", "stubs/storage");
        // The level count is used as the level number, which makes the last level current.
        goToLevel(levels().getLevels().size());
        GameActivity g = start();
        spellCurrent(g);
        idle();

        // After the last word both letter rows and the solution row are empty, the expand image
        // shows the winning drawable, one toast appears and GAME_DONE is logged.
        for (int id : new int[] {R.id.letters_firs_row, R.id.letters_second_row, R.id.solutionRow}) {
            assertEquals(0, row(g, id).getChildCount());
        }
        ImageView expand = g.findViewById(R.id.expandImage);
        assertEquals(R.drawable.winning, shadowOf(expand.getDrawable()).getCreatedFromResId());
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(logged("GAME_DONE"));
    }
}
