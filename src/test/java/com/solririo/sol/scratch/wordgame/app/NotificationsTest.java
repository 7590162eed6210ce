/*
 * Checks the two reminder alarms a game schedules (request code 1 for the first-letter hint, 2 for
 * the full answer) and the notifications they post. The whole app package is instrumented so app
 * code reads Robolectric's clock, which lets shifts of the looper clock change the measured
 * delays. Delays come from the shadow alarm list; firing an alarm runs the looper and reads the
 * notification with id 100.
 */
package com.solririo.sol.scratch.wordgame.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSystem;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.solririo.sol.scratch.wordgame.app")
public class NotificationsTest {
    private static final long HOUR = 3600000L;
    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowAlarmManager alarms;
    private ShadowNotificationManager notifications;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        AppTestSupport.reset();
        alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
        notifications = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class));
        prefs = app.getSharedPreferences("fourpics", 0);
    }

    /**
     * Returns the last alarm in the list with this request code whose PendingIntent is not
     * cancelled, or null if there is none.
     */
    private ScheduledAlarm alarm(int requestCode) {
        ScheduledAlarm found = null;
        for (ScheduledAlarm a : alarms.getScheduledAlarms()) {
            if (shadowOf(a.operation).getRequestCode() == requestCode && !shadowOf(a.operation).isCanceled()) {
                found = a;
            }
        }
        return found;
    }

    private long delay(int requestCode) {
        // Remaining time until the alarm fires, measured against the shadow clock.
        return alarm(requestCode).triggerAtTime - ShadowSystem.currentTimeMillis();
    }

    private Notification fire(int requestCode) {
        alarms.fireAlarm(alarm(requestCode));
        shadowOf(Looper.getMainLooper()).idle();
        // Hint and answer are both posted under id 100, so the second replaces the first.
        return notifications.getNotification(100);
    }

    @Test
    public void firstGameSchedulesHintAndAnswerAlarmsThatPostNotifications() {
        Robolectric.buildActivity(GameActivity.class).setup();
        String answer = LevelManager.getInstance(app).getCurrentLevel().getAnswer();
        assertEquals(2, alarms.getScheduledAlarms().size());
        // The hint falls between 6 and 7 hours away and the answer between 24 and 25, each within
        // a one-hour window instead of at a fixed time.
        assertTrue(delay(1) >= 6 * HOUR && delay(1) < 7 * HOUR);
        assertTrue(delay(2) >= 24 * HOUR && delay(2) < 25 * HOUR);

        Notification hint = fire(1);
        assertEquals(app.getString(R.string.notification__solution_subject),
                hint.extras.getString(Notification.EXTRA_TITLE));
        // The hint text is a fixed phrase with the answer's first letter in quotes; the answer
        // notification below uses another phrase with the whole answer.
        assertEquals("أول حرف من الحل هو '" + answer.charAt(0) + "'",
                hint.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification clears itself when tapped, and tapping opens MainActivity.
        assertTrue((hint.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(MainActivity.class.getName(),
                shadowOf(hint.contentIntent).getSavedIntent().getComponent().getClassName());

        assertEquals("الحل الصحيح هو '" + answer + "'",
                fire(2).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Only one notification remains because both alarms post with the same id.
        assertEquals(1, notifications.size());
    }

    @Test
    public void delaysAreReusedUntilCancelClearsThem() {
        NotificationScheduler scheduler = NotificationScheduler.getInstance();
        scheduler.init(app);
        String answer = LevelManager.getInstance(app).getCurrentLevel().getAnswer();
        // The scheduler builds its texts from the answer stored under "solution", so that key is
        // written before scheduling.
        prefs.edit().putString("solution", answer).commit();
        scheduler.scheduleNotifications(null);
        long first = delay(1);
        long second = delay(2);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2));
        scheduler.scheduleNotifications(null);
        // Two hours later, rescheduling gives the same remaining delays as the first call, so the
        // stored delays are applied again from the current time.
        assertEquals(first, delay(1));
        assertEquals(second, delay(2));
        fire(1);

        // Cancelling removes the alarms, the posted notification and the period1, period2 and
        // solution keys.
        scheduler.cancelNotifications();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertEquals(0, notifications.size());
        assertFalse(prefs.contains("period1") || prefs.contains("period2") || prefs.contains("solution"));

        prefs.edit().putString("solution", answer).commit();
        scheduler.scheduleNotifications(null);
        // With the stored delays gone, scheduling again picks new ones that differ from the first
        // pair.
        assertNotEquals(first, delay(1));
        assertNotEquals(second, delay(2));
    }
}
