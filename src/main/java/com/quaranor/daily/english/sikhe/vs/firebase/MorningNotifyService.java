/*
 * Service that schedules the next daily morning alarm for MorningReceiver in onCreate, using the
 * hour and minute in FireBaseHelper. It uses request code 1234, so it shares one alarm slot with
 * MorningReceiver and ReBootReceiver. On destroy it broadcasts the NeverKill action, and on task
 * removal it starts itself again.
 */
package com.quaranor.daily.english.sikhe.vs.firebase;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import java.util.Calendar;

public class MorningNotifyService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        Log.e("Morning Service :: ", "Morning Service Start...");

        GenerateAlarm();
    }
    /**
     * Takes today at the configured time with seconds zeroed and moves one day on if that has
     * passed. For example, at 10:00 the 09:30 setting gives 09:30 tomorrow, and at 08:00 it gives
     * 09:30 today. The time also goes into the extra for MorningReceiver to carry forward.
     */
    private void GenerateAlarm() {
        Calendar alarmCalendar = Calendar.getInstance();
        alarmCalendar.set(Calendar.HOUR_OF_DAY, FireBaseHelper.morning_alarm_hour);
        alarmCalendar.set(Calendar.MINUTE, FireBaseHelper.morning_alarm_minute);
        alarmCalendar.set(Calendar.SECOND, 0);
        alarmCalendar.set(Calendar.MILLISECOND, 0);

        // after() is strict, so at exactly the alarm instant today's time is kept.
        if (Calendar.getInstance().after(alarmCalendar)) {
            // add one day
            alarmCalendar.add(Calendar.DATE, 1);
        }
        long triggerTime = alarmCalendar.getTimeInMillis();

        Intent alarmIntent = new Intent(this, MorningReceiver.class);
        alarmIntent.putExtra(FireBaseHelper.KEY_MORNING_TRIGGER_TIME, triggerTime);
        PendingIntent pendingIntent  = PendingIntent.getBroadcast(this, 1234, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Cancelling first clears any alarm held by this receiver and request code, so the new
        // time replaces it.
        alarmManager.cancel(pendingIntent);
        // Exact even while idle from Marshmallow, setExact from KitKat where set() became inexact,
        // and plain set before that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        }

        Log.e("Morning Alarm:", "Morning alarm start...");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Scheduling lives only in onCreate, so start calls reaching an already running service
        // change nothing.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.e("Morning Service :: ", "Morning Service destroyed...");
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("NeverKill");
        sendBroadcast(broadcastIntent);
    }
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Restarting reschedules only if a new instance is created, since that is when onCreate
        // runs.
        super.onTaskRemoved(rootIntent);
        Log.e("Task Removed :: ", "Morning Task Removed...");
        Intent restartServiceIntent = new Intent(this, MorningNotifyService.class);
        startService(restartServiceIntent);
    }
}
