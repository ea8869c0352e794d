/*
 * Service that schedules the next daily evening alarm for EveningReceiver in onCreate, using the
 * hour and minute in FireBaseHelper. It uses request code 5678, so it shares one alarm slot with
 * EveningReceiver and ReBootReceiver. On destroy it broadcasts the NeverKill action, and on task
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

public class EveningNotifyService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        Log.e("Evening Service :: ", "Evening Service Start...");

        GenerateAlarm();
    }
    /**
     * Takes today at the configured time with seconds zeroed and moves one day on if that has
     * passed. For example, at 21:15 the 20:00 setting gives 20:00 tomorrow, and at 19:00 it gives
     * 20:00 today. The time also goes into the extra so the receiver can carry it forward.
     */
    private void GenerateAlarm() {
        Calendar alarmCalendar = Calendar.getInstance();
        alarmCalendar.set(Calendar.HOUR_OF_DAY, FireBaseHelper.evening_alarm_hour);
        alarmCalendar.set(Calendar.MINUTE, FireBaseHelper.evening_alarm_minute);
        alarmCalendar.set(Calendar.SECOND, 0);
        alarmCalendar.set(Calendar.MILLISECOND, 0);

        // after() is strict, so at exactly the alarm instant today's time is kept.
        if (Calendar.getInstance().after(alarmCalendar)) {
            // add one day
            alarmCalendar.add(Calendar.DATE, 1);
        }
        long triggerTime = alarmCalendar.getTimeInMillis();

        Intent alarmIntent = new Intent(this, EveningReceiver.class);
        alarmIntent.putExtra(FireBaseHelper.KEY_EVENING_TRIGGER_TIME, triggerTime);
        PendingIntent pendingIntent  = PendingIntent.getBroadcast(this, 5678, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Cancelling first clears any alarm held by this receiver and request code, so the new
        // time replaces it.
        alarmManager.cancel(pendingIntent);
        // From Marshmallow the alarm fires exactly even while idle; from KitKat set() is inexact,
        // so setExact is used; before KitKat, set() is exact.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarmCalendar.getTimeInMillis(), pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarmCalendar.getTimeInMillis(), pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, alarmCalendar.getTimeInMillis(), pendingIntent);
        }

        Log.e("Evening Alarm:", "Evening alarm start...");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Scheduling happens only in onCreate, so start calls reaching an already running service
        // set no new alarm.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.e("Evening Service :: ", "Evening Service destroyed...");
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("NeverKill");
        sendBroadcast(broadcastIntent);
    }
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Restarting from here reschedules only if a new instance is created, because onCreate
        // holds the scheduling.
        super.onTaskRemoved(rootIntent);
        Log.e("Task Removed :: ", "Evening Task Removed...");
        Intent restartServiceIntent = new Intent(this, EveningNotifyService.class);
        startService(restartServiceIntent);
    }
}
