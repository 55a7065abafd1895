/*
 * Creates the notification channel that reminders post to, once in onCreate of each process.
 */
package com.dravoza.chronosanalytics.chronos;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

/**
 * Registers the "channel1" notification channel at process start, so NotificationReceiver can post
 * even when an alarm is what started the process.
 */
public class ChronosApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        // Notification channels exist only from Android O, so on older versions nothing is created
        // and notifications post without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel1 = new NotificationChannel("channel1", "Chronos",
                    NotificationManager.IMPORTANCE_HIGH);
            channel1.setDescription("Hourly reminders to log time");
            getSystemService(NotificationManager.class).createNotificationChannel(channel1);
        }
    }
}
