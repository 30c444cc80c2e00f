/*
 * Posts a chat, order or coupon notification through one shared path. Each kind has a fixed
 * notification id, so a new message of one kind replaces that kind's earlier one but not the
 * others. The channel is created on first use. The context comes from DevUtils, so
 * DevUtils.initialize must have run before any of these calls.
 */
package com.draviren.mobile.newdianxiaowu.commonutils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.draviren.mobile.newdianxiaowu.MainActivity;
import com.draviren.mobile.newdianxiaowu.R;

/**
 * Notification bar messages. Chat, order and coupons keep their own notification ids, so one kind
 * doesn't replace another; a tap opens MainActivity.
 */
public class MsgNotificationUtils {
    /**
     * Each id is used both as the notification id and as the PendingIntent request code, so every
     * kind keeps its own pending intent.
     */
    private static final int CHAT_ID = 1;
    private static final int ORDER_ID = 2;
    private static final int COUPONS_ID = 3;

    public static void setChatNotificationBar(String text, String channelId, String title) {
        notify(CHAT_ID, text, channelId, title);
    }

    public static void setOrderNotificationBar(String text, String channelId, String title) {
        notify(ORDER_ID, text, channelId, title);
    }

    public static void setCouponsNotificationBar(String text, String channelId, String title) {
        notify(COUPONS_ID, text, channelId, title);
    }

    private static void notify(int id, String text, String channelId, String title) {
        Context context = DevUtils.getContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel's id doubles as its name. An existing channel is left as it is, so a later
        // call can't change its importance.
        if (manager.getNotificationChannel(channelId) == null) {
            manager.createNotificationChannel(new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_HIGH));
        }
        // FLAG_ACTIVITY_NEW_TASK is set because the context is the application's, not an
        // activity's.
        Intent intent = new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_IMMUTABLE);
        // With auto-cancel, the notification is removed once it is tapped.
        Notification notification = new Notification.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
        manager.notify(id, notification);
    }
}
