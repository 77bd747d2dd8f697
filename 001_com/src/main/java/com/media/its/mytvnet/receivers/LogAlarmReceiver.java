package com.media.its.mytvnet.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.media.its.mytvnet.api.LogReporter;
import com.media.its.mytvnet.common.LogUtil;

/**
 * Sends the stored broken-image report (PrefsErrorLog) a little after it was saved, so that a
 * burst of failing posters ends in one report. Each schedule replaces the pending one.
 */
public class LogAlarmReceiver extends BroadcastReceiver {

    public static final String ACTION_SEND_LOG = "com.media.its.mytvnet.action.SEND_LOG";
    private static final int REQUEST_CODE = 4101;
    /** Delay between saving a report and sending it. */
    private static final long DELAY_MS = 60 * 1000L;

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.logInfo("LogAlarmReceiver", "send pending image error");
        LogReporter.reportPendingError(context);
    }

    /**
     * Schedules onReceive DELAY_MS from now, replacing an alarm that is still pending.
     */
    public static void scheduleAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        Intent intent = new Intent(context, LogAlarmReceiver.class);
        intent.setAction(ACTION_SEND_LOG);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE, intent, flags);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + DELAY_MS, pendingIntent);
    }
}
