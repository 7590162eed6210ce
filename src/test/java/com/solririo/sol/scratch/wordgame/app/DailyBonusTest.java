/*
 * Drives the daily bonus check against a loopback server that answers every request with 204 and
 * no body. The stored next-daily-date decides the outcome: a future date grants nothing, a past
 * date grants the bonus and moves the date one day ahead, an unparsable date raises the alert
 * flag, and with the server down no preference changes. setUp points dailybonus.url at the server
 * and tearDown restores any earlier value.
 */
package com.solririo.sol.scratch.wordgame.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** The daily bonus check against a loopback server whose Date header gives the time. */
@RunWith(RobolectricTestRunner.class)
public class DailyBonusTest {
    private static final long DAY = 24 * 3600 * 1000L;
    /**
     * The HTTP date pattern with US locale, so day and month names format and parse the same in
     * any default locale.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
    /**
     * The preferences the daily bonus code reads and writes; mode 0 is private mode.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("fourpics", 0);
    private HttpServer server;
    private String oldUrl;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        // The old value is saved because AppTestSupport.reset does not clear this property.
        oldUrl = System.getProperty("dailybonus.url");
        System.setProperty("dailybonus.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void tearDown() {
        server.stop(0);
        if (oldUrl == null) {
            System.clearProperty("dailybonus.url");
        } else {
            System.setProperty("dailybonus.url", oldUrl);
        }
    }

    /**
     * Stores a date offset from now, in the same format the bonus code parses.
     */
    private void storeNextDate(long millisFromNow) {
        prefs.edit().putString("next-daily-date", format.format(new Date(new Date().getTime() + millisFromNow))).commit();
    }

    private void assertNextDateIsTomorrow() throws Exception {
        long next = format.parse(prefs.getString("next-daily-date", "")).getTime();
        // A 60 s tolerance covers the gap between the time the check used and the test's later
        // clock reading.
        assertEquals(new Date().getTime() + DAY, next, 60_000);
    }

    @Test
    public void homeScreenFirstCheckStoresTomorrowAndGrantsNothing() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Polls up to 200 times 25 ms, about 5 s, because the check that launching the home screen
        // starts completes after setup returns.
        for (int i = 0; i < 200 && !prefs.contains("daily-bonus-completed"); i++) {
            Thread.sleep(25);
        }
        // The default is true, so a missing key fails rather than passing.
        assertFalse(prefs.getBoolean("daily-bonus", true));
        assertNextDateIsTomorrow();
    }

    @Test
    public void checkGrantsAfterStoredDateAlertsOnBadDateAndKeepsAllWithoutServer() throws Exception {
        DailyBonusManager bonus = DailyBonusManager.getInstance();
        bonus.init(RuntimeEnvironment.getApplication());
        // A date one minute ahead grants nothing; one minute past grants the bonus and moves the
        // date to tomorrow.
        storeNextDate(60_000);
        bonus.checkDailyBonus();
        assertFalse(bonus.isDailyBonus());
        storeNextDate(-60_000);
        bonus.checkDailyBonus();
        assertTrue(bonus.isDailyBonus());
        assertNextDateIsTomorrow();
        // An unparsable stored date sets the alert flag.
        prefs.edit().putString("next-daily-date", "soon").commit();
        bonus.checkDailyBonus();
        assertTrue(prefs.getBoolean("daily-bonus-alert", false));

        // With the server stopped the check must leave every preference exactly as the snapshot
        // taken before it.
        server.stop(0);
        storeNextDate(-60_000);
        prefs.edit().putBoolean("daily-bonus", false).putBoolean("daily-bonus-alert", false).commit();
        Map<String, ?> before = new HashMap<>(prefs.getAll());
        bonus.checkDailyBonus();
        assertEquals(before, prefs.getAll());
    }
}
