package com.albelor.mpaisa;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

/**
 * Receives the daily alarm that MainActivity.setAlarmForNextStreak sets and posts the streak
 * reminder on the "MyChannelId" channel. Tapping the notification opens MainActivity. Each
 * reminder replaces the previous one.
 */
public class StreakNotifier extends BroadcastReceiver {
    private static final int NOTIFICATION_ID = 1;

    /**
     * The alarm is only set after the notification permission was granted, hence no check here.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onReceive(Context context, Intent intent) {
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "MyChannelId")
                .setSmallIcon(R.drawable.ic_notifications_black_24dp)
                .setContentTitle("Daily Streak")
                .setContentText(context.getString(R.string.watch_video_ads_to_complete_today_s_streak))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, builder.build());
    }
}
