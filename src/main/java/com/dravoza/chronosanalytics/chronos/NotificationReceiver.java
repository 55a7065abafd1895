/*
 * Handles a broadcast by posting a reminder notification, but only during a daytime window, and
 * logs an analytics event each time it posts one. onReceive checks the current hour against
 * START_TIME and END_TIME and then calls setNotification. That method builds a notification on
 * "channel1" which opens SingleTimeEntryActivity when tapped.
 */
package com.dravoza.chronosanalytics.chronos;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.google.firebase.Timestamp;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Calendar;

public class NotificationReceiver extends BroadcastReceiver {
    private NotificationManagerCompat notificationManager;
    private FirebaseAnalytics mFirebaseAnalytics;

    // hours of the day between which notifications are shown
    private int START_TIME = 6;
    private int END_TIME = 21;




    @Override
    public void onReceive(Context context, Intent intent) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

        // set notification to conditional based on start and end time

        //Boolean to check if notification window is open

        Boolean isNotificationWindowOpen;

            // variable creation
            Calendar calendar = Calendar.getInstance();
            // Both bounds are exclusive, so notifications post from hour 7 through hour 20: 06:59
            // reads hour 6 and is skipped, while 20:59 posts. The non-short-circuit & evaluates
            // both sides, which changes nothing here.
            isNotificationWindowOpen = calendar.get(Calendar.HOUR_OF_DAY) > START_TIME & calendar.get(Calendar.HOUR_OF_DAY) < END_TIME;

        if (isNotificationWindowOpen){

            // show the notification
            setNotification(context);

            Bundle notificationFired = new Bundle();
            notificationFired.putString("Notification_Fired", "A notification was fired within the user's window");
            mFirebaseAnalytics.logEvent("notificationFired", notificationFired);
            Log.i("notificationFired", "A notification was fired within the user's window");


        }




    }





public void setNotification(Context context) {

    // Created on each call from the context that was passed in.
    notificationManager = NotificationManagerCompat.from(context);


    Intent activityIntent = new Intent(context,SingleTimeEntryActivity.class);


    // With request code 0 and no flags, equal intents return the same PendingIntent each time.
    PendingIntent contentIntent = PendingIntent.getActivity(context, 0, activityIntent, 0);

    Notification notification = new NotificationCompat.Builder(context, "channel1")
            .setSmallIcon(R.mipmap.chronos_icon)
            .setContentTitle("Chronos")
            .setContentText("You have to care about every minute of your day")
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(NotificationCompat.CATEGORY_MESSAGE)
            .setContentIntent(contentIntent)
            .setAutoCancel(true)
            .setOnlyAlertOnce(true)
            .build();
    // the current time in seconds, cast to int, serves as the notification id
            long uniqueNotificationTag = Timestamp.now().getSeconds();

                // An id is unique only per second: two receives within the same second replace a
                // single notification instead of adding a second one.
                notificationManager.notify((int) uniqueNotificationTag, notification);
            }

}
