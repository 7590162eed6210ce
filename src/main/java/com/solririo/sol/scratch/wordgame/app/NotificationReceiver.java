/*
 * Turns a broadcast into a system notification. The intent's "subject" and "message" extras become
 * its title and text, the default notification sound plays, and tapping it opens MainActivity and
 * then dismisses the notification.
 */
package com.solririo.sol.scratch.wordgame.app;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent masterIntent = new Intent(context, MainActivity.class);
        // With CLEAR_TOP, if MainActivity is already in the task, the activities above it are
        // closed instead of a new copy being stacked.
        masterIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Uri soundUri = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Request code 100 with FLAG_UPDATE_CURRENT reuses one pending intent, and notify id 100
        // replaces any earlier notification from this receiver rather than adding another.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 100,
                masterIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);


        notificationManager.notify(100, new android.support.v7.app.NotificationCompat.Builder(
                context).setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.ic_stat_ic_notification)
                .setContentText(intent.getStringExtra("message"))
                .setContentTitle(intent.getStringExtra("subject"))
                .setSubText("PuzzleWorks").setSound(soundUri)
                .setAutoCancel(true)
                .build());
    }
}
