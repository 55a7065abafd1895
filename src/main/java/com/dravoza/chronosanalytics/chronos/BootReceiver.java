/*
 * Re-arms the reminder after a restart: on the boot-completed broadcast it builds a broadcast
 * PendingIntent for NotificationReceiver and schedules it to repeat hourly from now. It keeps no
 * state of its own; the enabled setting of the receiver decides whether the boot broadcast arrives
 * here.
 */
package com.dravoza.chronosanalytics.chronos;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Sets the hourly reminder alarm again after a reboot. PieChartActivity enables this receiver when
 * notifications are set and disables it when they are cancelled.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action delivered to this receiver is ignored, so nothing is scheduled for it.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // Same receiver, request code 0 and flags as PieChartActivity, so its cancel case
            // matches this alarm too.
            PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0,
                    new Intent(context, NotificationReceiver.class), 0);
            // The first firing is the current wall-clock time, so a reminder check runs right
            // after boot rather than an hour later.
            alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                    AlarmManager.INTERVAL_HOUR, alarmIntent);
        }
    }
}
