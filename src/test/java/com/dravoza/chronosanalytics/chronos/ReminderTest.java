/*
 * Robolectric tests for the reminder path. NotificationReceiver is called directly at chosen local
 * hours and the notifications it posts are inspected. A boot broadcast checks that BootReceiver
 * re-arms the hourly alarm. Local time is moved by changing the default time zone rather than the
 * clock, and restoreZone puts the original zone back after each test.
 */
package com.dravoza.chronosanalytics.chronos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Moves the local clock to the given hour by choosing the time zone. */
    private static void localHour(int hour) {
        int utcHour = (int) (System.currentTimeMillis() / 3600000L % 24);
        // Adding 36 keeps Java's remainder non-negative, and subtracting 12 maps the shift into
        // −12..+11. For example, hour 7 at UTC hour 22 gives (−15 + 36) % 24 − 12 = 9, and 22 + 9
        // wraps to 7.
        int offset = ((hour - utcHour) % 24 + 36) % 24 - 12;
        // %+03d gives a sign and two digits, as in GMT+09:00 or GMT-05:00.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
    }

    private ShadowNotificationManager notifications(int hour) {
        localHour(hour);
        // The receiver gets an empty intent, so the outcome here can depend only on the local
        // hour.
        new NotificationReceiver().onReceive(app, new Intent());
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void reminderInTheDaytimeOpensTheEntryScreen() {
        ShadowNotificationManager manager = notifications(7);

        // The channel exists only because ChronosApplication created it at startup; the posted
        // notification is expected to use it.
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("channel1"));
        Notification notification = manager.getAllNotifications().get(0);
        assertEquals("channel1", notification.getChannelId());
        assertEquals("Chronos", shadowOf(notification).getContentTitle().toString());
        assertEquals(SingleTimeEntryActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void noReminderOutsideSevenToNine() {
        // Hours 6 and 21 lie just before and just after the seven-to-nine window, so both edges
        // are checked.
        assertTrue(notifications(6).getAllNotifications().isEmpty());
        assertTrue(notifications(21).getAllNotifications().isEmpty());
    }

    @Test
    public void bootSetsTheHourlyAlarmAgainWhileEnabled() throws Exception {
        ComponentName receiver = new ComponentName(app, BootReceiver.class);
        // The receiver is expected to start disabled; MATCH_DISABLED_COMPONENTS is needed to read
        // its info while it is disabled.
        assertFalse(app.getPackageManager().getReceiverInfo(receiver, PackageManager.MATCH_DISABLED_COMPONENTS).enabled);
        app.getPackageManager().setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        // Enabling it by hand does what setting reminders does on the chart, so the broadcast
        // reaches BootReceiver.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ChronosTestSupport.idle();

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_HOUR, alarm.interval);
        assertEquals(NotificationReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }
}
