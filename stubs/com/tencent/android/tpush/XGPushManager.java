/* Stand-in for XG push (Tencent's push service, not served): registrations and tags kept on this device; local notifications posted through NotificationManager. */
package com.tencent.android.tpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class XGPushManager {
    private static final String TAG = "XGPush";
    private static final String CHANNEL = "xg_local";
    private static String s_token;
    private static final Set<String> s_tags = new LinkedHashSet<>();
    private static int s_nextId = 1;

    /** Registers this device; the callback gets its push token. */
    public static void registerPush(Context context, XGIOperateCallback callback) {
        registerPush(context, null, callback);
    }

    /** Registers this device under the account, which pushes may then address. */
    public static void registerPush(Context context, String account, XGIOperateCallback callback) {
        if (s_token == null) {
            s_token = UUID.randomUUID().toString().replace("-", "");
        }
        Log.i(TAG, "registered " + s_token + (account == null ? "" : " for " + account));
        callback.onSuccess(s_token, 0);
    }

    public static void setTag(Context context, String tag) {
        s_tags.add(tag);
        Log.i(TAG, "tags " + s_tags);
    }

    public static void deleteTag(Context context, String tag) {
        s_tags.remove(tag);
        Log.i(TAG, "tags " + s_tags);
    }

    /** Posts the notification at its time; one whose time has passed is posted at once. */
    public static long addLocalNotification(Context context, final XGLocalMessage message) {
        final Context app = context.getApplicationContext();
        final int id = s_nextId++;
        long delay;
        try {
            delay = Math.max(0, message.when() - System.currentTimeMillis());
        } catch (java.text.ParseException e) {
            Log.e(TAG, "bad date of local notification: " + e.getMessage());
            return -1;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(new NotificationChannel(CHANNEL, "XG", NotificationManager.IMPORTANCE_DEFAULT));
                Notification notification = new Notification.Builder(app, CHANNEL)
                        .setSmallIcon(android.R.drawable.stat_notify_chat)
                        .setContentTitle(message.getTitle())
                        .setContentText(message.getContent())
                        .build();
                manager.notify(id, notification);
            }
        }, delay);
        return id;
    }
}
