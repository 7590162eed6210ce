/*
 * Drives the real MainActivity under Robolectric and checks what the home screen visibly does:
 * counters, the sound toggle, started intents, timed rewards for rating and sharing, dialogs,
 * remote config and image prefetch. Each test starts from AppTestSupport.reset() and opens the
 * activity through open(). The helpers click, confirmDialog and returnAfter all idle the main
 * looper after acting, so a test reads as a sequence of user steps whose effects are already
 * applied. Some inputs are passed as system properties (remoteconfig.file, firebase.storage.dir),
 * and these are set before open().
 */
package com.solririo.sol.scratch.wordgame.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The home screen's jobs, through the real MainActivity (instrumented so its clock is Robolectric's). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.solririo.sol.scratch.wordgame.app.MainActivity")
public class HomeScreenTest {
    /**
     * Integer settings written into the fake remote config with values 700 + index. Each must then
     * appear in the fourpics preferences under the same key without the SC_ prefix; for example
     * Rate_Bonus, at index 3, must read 703.
     */
    private static final String[] INT_KEYS = {"Interestitial_Freq", "Local_Notification_Freq", "Daily_Bonus",
            "Rate_Bonus", "Card_Info_Fees", "Show_Type_Video", "Show_Dup_AdInter", "Answer_Bonus", "Video_Bonus",
            "Show_Char_Fees", "Del_Chars_Fees"};

    /**
     * A fresh folder for every test holds the config file and the fake storage bucket, and JUnit
     * deletes it afterward.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Reassigned by every open(), so after a second open() this field and main refer to the newest
     * activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        // The expected values below assume a fresh start of 500 gold and level 1 before every
        // test.
        AppTestSupport.reset();
    }

    private void open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Idling runs the tasks posted during setup. Without it, assertions could see the screen
        // before those tasks have updated it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Confirms whichever AlertDialog was shown most recently, so it must be called right after the
     * click that opened the dialog.
     */
    private void confirmDialog() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String gold() {
        return ((TextView) main.findViewById(R.id.currentGold)).getText().toString();
    }

    /**
     * Simulates leaving for an outside activity and coming back. It checks the request code of the
     * activity started for result, advances the looper clock by the given seconds so any
     * elapsed-time check sees them, then delivers RESULT_OK with no data.
     */
    private void returnAfter(int seconds, int requestCode) {
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
    }

    /**
     * True if any entry logged under the tag has exactly this message. Library calls that leave no
     * other trace are observed this way.
     */
    private static boolean logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.equals(message));
    }

    @Test
    public void countersShowLevelAndGoldAgainOnStart() {
        open();
        // The activity is stopped before level and gold change, so restart() shows whether the
        // counters are read again on start. Level 1 advanced once shows "2", and 500 gold plus 30
        // shows "530".
        controller.pause().stop();
        LevelManager.getInstance(app).advanceLevel();
        GoldManager.getInstance(app).addGold(30);
        controller.restart();
        assertEquals("2", ((TextView) main.findViewById(R.id.currentWord)).getText().toString());
        assertEquals("530", gold());
    }

    private void assertSound(boolean on) throws ReflectiveOperationException {
        // Checks three effects of the sound flag together: the button drawable, the stored SoundOn
        // preference, and whether the sound pool played the coins sound. The preference default is
        // the opposite of the expected value, so a missing key fails the check.
        assertEquals(on ? R.drawable.sound_on : R.drawable.sound_off,
                shadowOf(main.findViewById(R.id.btnSound).getBackground()).getCreatedFromResId());
        assertEquals(on, app.getSharedPreferences("fourpics", 0).getBoolean("SoundOn", !on));
        // Reflection is needed because soundPool is private; its shadow records which resources
        // were played.
        Field pool = SoundManager.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        SoundManager.getInstance().playCoins();
        assertEquals(on, shadowOf((SoundPool) pool.get(SoundManager.getInstance())).wasResourcePlayed(R.raw.coins));
    }

    @Test
    public void soundButtonFlipsStoresSilencesAndSurvivesRestart() throws Exception {
        open();
        click(R.id.btnSound);
        assertSound(false);
        // After a reset and a new activity the sound must still be off, which is the state the
        // first click stored.
        AppTestSupport.reset();
        open();
        assertSound(false);
        click(R.id.btnSound);
        assertSound(true);
    }

    @Test
    public void playAndMoreAppsOpenGameAndPublisherSearch() {
        open();
        click(R.id.btnPlay);
        assertEquals(GameActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(R.id.btnMoreApps);
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // More apps must open a market search for the publisher, checked against the exact URI
        // string.
        assertEquals("market://search?q=pub:Sample+Games", market.getDataString());
    }

    @Test
    public void rateReturnAfterFifteenSecondsPaysOnce() {
        open();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // A 10 s absence is under the threshold and gold stays 500. The first 16 s return pays 100
        // (600), and the second 16 s return leaves 600, so rating pays only once.
        for (int seconds : new int[] {10, 16, 16}) {
            click(R.id.btnRate);
            returnAfter(seconds, 111);
            assertEquals(seconds < 15 ? "500" : "600", gold());
        }
    }

    @Test
    public void shareFromDialogPaysAfterTwentyFiveSecondsThreeTimes() {
        open();
        // One 20 s return under the 25 s threshold is followed by three 26 s returns. The final
        // 1100 is the starting 500 plus 600 earned by those three.
        for (int seconds : new int[] {20, 26, 26, 26}) {
            click(R.id.btnShare);
            confirmDialog();
            returnAfter(seconds, 188);
        }
        assertEquals("1100", gold());
        // After three paid shares the button no longer opens a confirm dialog: the latest dialog
        // stays the same object, yet a share is still started with code 188 and a 26 s return adds
        // nothing.
        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        click(R.id.btnShare);
        assertSame(last, ShadowAlertDialog.getLatestAlertDialog());
        returnAfter(26, 188);
        assertEquals("1100", gold());
    }

    @Test
    public void freeGameAsksAppBrainOfferWhileAvailableElseInterstitial() {
        // With no free-game rewards yet, confirming leads to an offer request, visible only as the
        // "no offers to show" log, and no interstitial is loaded. With freeGameRewardsCount at 2,
        // the next click, with no dialog confirmed, loads an interstitial.
        open();
        click(R.id.btnFreeGame);
        confirmDialog();
        assertTrue(logged("AppBrain", "no offers to show"));
        assertNull(InterstitialAdManager.getInstance().interstitialAd);
        app.getSharedPreferences("MyPrefsFile", 0).edit().putInt("freeGameRewardsCount", 2).commit();
        click(R.id.btnFreeGame);
        assertNotNull(InterstitialAdManager.getInstance().interstitialAd);
    }

    @Test
    public void topBarSharesAndGoldDialogAsksForVideo() {
        open();
        click(R.id.topBar);
        // The top bar starts a chooser for result, which is a share sheet.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
        click(R.id.btnGold);
        // Confirming the gold dialog asks for a rewarded video. With none available, the analytics
        // log records NO_VIDEO.
        confirmDialog();
        assertTrue(logged("FirebaseAnalytics", "NO_VIDEO App=W4W"));
    }

    @Test
    public void firstBackShowsExitPromptSecondFinishes() {
        open();
        // The first back press keeps the activity alive and requests an exit offer, seen in the
        // log; the second press finishes it.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertTrue(logged("AppBrain", "no offers to show"));
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    private File writeConfig(int scratchFactor) throws IOException {
        // Several values end in a space ("org.example.other " and every SC_ integer), and the
        // expected readbacks contain no space, so the reader must trim values.
        StringBuilder config = new StringBuilder("SC_App_Rate_Priority=false\nSC_FB_Like_Priority=true\n"
                + "SC_Rewarded_App=org.example.other \nSC_Rewarded_App_Name=Other\nSC_App_Scratch_Factor=")
                .append(scratchFactor).append('\n');
        for (int i = 0; i < INT_KEYS.length; i++) {
            config.append("SC_").append(INT_KEYS[i]).append('=').append(700 + i).append(" \n");
        }
        File file = new File(tmp.getRoot(), "remote.properties");
        Files.write(file.toPath(), config.toString().getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void remoteConfigLandsInSettingsAndRaisesOnlyALowScratchAllowance() throws IOException {
        // Set before open(), so the activity sees this file when it starts.
        System.setProperty("remoteconfig.file", writeConfig(4).getPath());
        open();
        GameSettings settings = GameSettings.getInstance();
        for (int i = 0; i < INT_KEYS.length; i++) {
            assertEquals(INT_KEYS[i], 700 + i, app.getSharedPreferences("fourpics", 0).getInt(INT_KEYS[i], -1));
        }
        assertFalse(settings.isAppRatePriority());
        assertTrue(settings.isFbLikePriority());
        assertEquals("org.example.other", settings.getRewardedApp());
        assertEquals("Other", settings.getRewardedAppName());
        // A factor of 4 becomes the scratch allowance. After the file is rewritten with 6 and the
        // screen reopened, 6 is stored under App_Scratch_Factor but getScratchMore stays 4.
        assertEquals(4, settings.getScratchMore());
        writeConfig(6);
        open();
        assertEquals(6, app.getSharedPreferences("fourpics", 0).getInt("App_Scratch_Factor", -1));
        assertEquals(4, settings.getScratchMore());
    }

    /**
     * Stores the player's level and level hash, and fills a temp bucket with a one-byte file for
     * every image of levels 1 to 20 except level 11. It then empties the external scratch folder,
     * opens the activity and returns the names that land there. Leaving out level 11's file shows
     * that a missing image does not stop the rest of the block.
     */
    private Set<String> prefetch(int level, int levelHash) throws IOException {
        AppTestSupport.reset();
        app.getSharedPreferences("MyPrefsFile", 0).edit().putInt("level", level).commit();
        app.getSharedPreferences("fourpics", 0).edit().putInt("levelhash", levelHash).commit();
        File bucket = tmp.newFolder();
        new File(bucket, "scratch").mkdir();
        for (String image : imagesOfLevels(1, 20)) {
            if (!imagesOfLevels(11, 11).contains(image)) {
                Files.write(new File(bucket, "scratch/" + image).toPath(), new byte[] {1});
            }
        }
        System.setProperty("firebase.storage.dir", bucket.getPath());
        // Files left by an earlier prefetch in the same test would otherwise count as fetched.
        // listFiles returns null when the folder does not exist.
        File[] old = new File(Environment.getExternalStorageDirectory(), "scratch").listFiles();
        for (File f : old == null ? new File[0] : old) {
            f.delete();
        }
        open();
        String[] fetched = new File(Environment.getExternalStorageDirectory(), "scratch").list();
        return new HashSet<>(Arrays.asList(fetched == null ? new String[0] : fetched));
    }

    /**
     * Turns an inclusive range of 1-based level numbers into image file names with .jpg, using the
     * parsed level list; for example imagesOfLevels(11, 11) holds only level 11's image.
     */
    private Set<String> imagesOfLevels(int from, int to) {
        Set<String> names = new HashSet<>();
        for (int i = from; i <= to; i++) {
            names.add(LevelManager.getInstance(app).getLevels().get(i - 1).getImage() + ".jpg");
        }
        return names;
    }

    @Test
    public void newPlayerPrefetchesLevels11To20AndMovesLevelHash() throws IOException {
        // For level 1 with hash 1, the block of levels 11 to 20 is fetched (level 11 has no file
        // in the bucket) and the stored hash moves to 2.
        Set<String> fetched = prefetch(1, 1);
        assertEquals(imagesOfLevels(12, 20), fetched);
        assertEquals(2, GameSettings.getInstance().getLevelHash());
    }

    @Test
    public void levelBlockFollowsLevelNumberAndStoredHash() throws IOException {
        // Level 12 with hash 1 fetches the same block. Level 5 with hash 2 fetches nothing and
        // leaves the hash at 2.
        assertEquals(imagesOfLevels(12, 20), prefetch(12, 1));
        assertEquals(2, GameSettings.getInstance().getLevelHash());
        assertTrue(prefetch(5, 2).isEmpty());
        assertEquals(2, GameSettings.getInstance().getLevelHash());
    }
}
