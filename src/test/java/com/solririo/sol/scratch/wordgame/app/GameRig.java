package com.solririo.sol.scratch.wordgame.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * The game screen and the screens it starts, for HintsTest and OfferRulesTest. The app package is
 * instrumented so that its System.currentTimeMillis follows the test clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.solririo.sol.scratch.wordgame.app")
public abstract class GameRig {
    ActivityController<GameActivity> controller;
    GameActivity game;
    String answer;

    @Before
    public void setUp() {
        AppTestSupport.reset();
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    void open() {
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
        idle(0);
        answer = LevelManager.getInstance(game).getCurrentLevel().getAnswer();
    }

    static void lowGold(int left) {
        GoldManager.getInstance(RuntimeEnvironment.getApplication()).spendGold(500 - left);
    }

    static void install(String pkg) {
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
    }

    void shortages(int n) {
        game.getSharedPreferences("fourpics", 0).edit().putInt("Insuff_Fund_Cnt", n).commit();
    }

    int gold() {
        return Integer.parseInt(text(R.id.currentGold, game));
    }

    static String text(int id, Activity a) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    IntentForResult next() {
        return shadowOf(game).getNextStartedActivityForResult();
    }

    static String alarmType(IntentForResult r) {
        return r.intent.getStringExtra("ALARM_TYPE");
    }

    /** Starts req's activity, clicks the button there and hands its result back to the game. */
    <A extends Activity> A answer(IntentForResult req, Class<A> cls, int button) {
        A a = Robolectric.buildActivity(cls, req.intent).setup().get();
        a.findViewById(button).performClick();
        assertTrue(a.isFinishing());
        shadowOf(game).receiveResult(req.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        idle(0);
        return a;
    }

    void help(int button) {
        game.findViewById(R.id.btnHelp).performClick();
        answer(next(), HelpActivity.class, button);
    }

    /** The help menu's pick handed straight to the game (also "4", which no button gives). */
    void picked(String code) {
        game.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("result", code));
    }

    /** Back from an outside app after ms. */
    void returnAfter(IntentForResult req, long ms) {
        idle(ms);
        shadowOf(game).receiveResult(req.intent, Activity.RESULT_CANCELED, null);
    }

    /** Share button, OK in its dialog; checks the 50-gold note shows while the level's share is unpaid. */
    IntentForResult share() {
        game.findViewById(R.id.btnShare).performClick();
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        String note = shadowOf(d).getMessage().toString();
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        IntentForResult r = next();
        assertEquals(0, r.requestCode);
        assertEquals(!GoldManager.getInstance(game).isPackRewarded(1), note.contains("50"));
        return r;
    }
}
