/*
 * Turns each incoming Firebase Cloud Messaging message into a system notification.
 * onMessageReceived logs the sender and payloads, then calls showNotification for every message.
 * showNotification copies the numeric type, content and optional partition data values, plus the
 * class name from findTopActivity, into both the notification extras and an intent with the action
 * NOTIFICATION_TARGET. Tapping the notification sends that intent once as a broadcast. On Android
 * O and later the notification is posted through a high-importance channel with the id default;
 * older versions set the priority on the builder instead.
 */
package com.media.its.mytvnet.gui.notification;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.common.LogUtil;

import java.util.List;

public class FirebaseMsgService extends FirebaseMessagingService {

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        LogUtil.logInfo("Notify Message", "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            LogUtil.logInfo("Notify Message", "Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            LogUtil.logInfo("Notify Message", "Message Notification Body: " + remoteMessage.getNotification().getBody());

        }

        // Runs for every message, whatever its payloads. showNotification reads the data keys and,
        // when present, the notification body.
        showNotification(remoteMessage);
    }

    /**
     * Reads type and content with Integer.parseInt, so a message whose data lacks either key or
     * holds a non-numeric value throws before anything is posted; partition is parsed only when
     * the key is present.
     */
    private void showNotification(RemoteMessage remoteMessage) {
        // Keeps the low 28 bits of the clock, so the request code is a non-negative int that
        // changes every millisecond; extras alone do not tell PendingIntents apart, so distinct
        // codes keep different messages from matching the same one.
        int uniqueID = (int) (System.currentTimeMillis() & 0xfffffff);
        LogUtil.logInfo("FirebaseMsgService", remoteMessage.getData().get("type") + " - " + remoteMessage.getData().get("content"));
        // These values go into the notification extras; the same values are put on the intent
        // below so whoever receives the broadcast gets them as well.
        Bundle bundle =  new Bundle();
        bundle.putInt("NotificationActivity:type", Integer.parseInt(remoteMessage.getData().get("type")));
        bundle.putInt("NotificationActivity:content", Integer.parseInt(remoteMessage.getData().get("content")));
        if (!(remoteMessage.getData().get("partition") == null)) {
            bundle.putInt("NotificationActivity:partition", Integer.parseInt(remoteMessage.getData().get("partition")));
        }
        // A null result leaves the class name empty, which means the foreground task belongs to
        // another package or there is no task.
        ComponentName topActivity = findTopActivity("com.media.its.mytvnet");
        String activity = "";
        if (topActivity != null) {
            activity = topActivity.getClassName();
        }
        bundle.putString("NotificationActivity:activity", activity);

        Intent intent = new Intent("NOTIFICATION_TARGET");
        intent.putExtra("NotificationActivity:type", Integer.parseInt(remoteMessage.getData().get("type")));
        intent.putExtra("NotificationActivity:content", Integer.parseInt(remoteMessage.getData().get("content")));
        if (!(remoteMessage.getData().get("partition") == null)) {
            intent.putExtra("NotificationActivity:partition", Integer.parseInt(remoteMessage.getData().get("partition")));
        }
        intent.putExtra("NotificationActivity:activity", activity);
        PendingIntent activityIntent = PendingIntent.getActivity(getApplicationContext(), uniqueID, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        // The broadcast PendingIntent becomes the tap action. FLAG_ONE_SHOT lets it fire only
        // once, and FLAG_IMMUTABLE keeps its extras from being filled in by the sender.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), uniqueID, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String NOTIFICATION_CHANNEL_ID = "default";

        NotificationCompat.Builder notificationBuilder = null;
        // Before Android O there are no channels, so priority comes from PRIORITY_MAX on the
        // builder; the content text is null when the message has no notification payload.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                    .setContentTitle("MyTV Net Messaging")
                    .setContentText(remoteMessage.getNotification() != null ? remoteMessage.getNotification().getBody() : null)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setExtras(bundle)
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setContentIntent(pendingIntent);
        }else {
            // From Android O the channel must exist before notify is called, so it is registered
            // on every call with IMPORTANCE_HIGH, under the same id that setChannelId uses.
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Channel name", NotificationManager.IMPORTANCE_HIGH);
            notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                    .setContentTitle("MyTV Net Messaging")
                    .setContentText(remoteMessage.getNotification() != null ? remoteMessage.getNotification().getBody() : null)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setExtras(bundle)
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setPriority(NotificationManager.IMPORTANCE_HIGH)
                    .setVibrate(new long[0])
                    .setContentIntent(pendingIntent);
            notificationManager.createNotificationChannel(notificationChannel);
            notificationBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
        }
        // A fixed id of 0 means a new message replaces any of these notifications still shown, so
        // only the latest one stays visible.
        notificationManager.notify(0, notificationBuilder.build());
    }

    /**
     * Returns the top activity of the most recent task only if it belongs to packageName, and null
     * otherwise, including when there is no running task.
     */
    public ComponentName findTopActivity(String packageName) {
        // getRunningTasks(1) returns at most one task, the most recently active one, and its top
        // activity is then compared by package name.
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks.isEmpty()) {
            return null;
        }
        ComponentName componentName = tasks.get(0).topActivity;
        if (componentName.getPackageName().equals(packageName)) {
            return componentName;
        } else {
            return null;
        }
    }
}
