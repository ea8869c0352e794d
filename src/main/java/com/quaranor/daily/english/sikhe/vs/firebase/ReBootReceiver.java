/*
 * Rearms the morning and evening alarms once the device finishes booting, since AlarmManager
 * alarms do not survive a reboot. Each method finds the next occurrence of its configured time
 * from now and schedules it with the same receiver and request code as the services and receivers,
 * 1234 for morning and 5678 for evening, so it replaces any pending alarm rather than adding one.
 * A trigger time carried forward before the reboot is not used, and the chain restarts from the
 * fixed hour and minute.
 */
package com.quaranor.daily.english.sikhe.vs.firebase;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Calendar;

public class ReBootReceiver extends BroadcastReceiver {
    /**
     * Set at the start of onReceive, and both alarm methods read it, so they run only after it is
     * set.
     */
    Context context = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        // Only the boot-completed action schedules anything, and any other action is ignored.
        if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
            MorningAlarm();
            EveningAlarm();
        }
    }

    /**
     * Example: booting at 07:00 sets 09:30 today, and booting at 11:00 sets 09:30 tomorrow. The
     * time is also stored in the extra so MorningReceiver can carry it forward.
     */
    private void MorningAlarm() {
        Calendar alarmCalendar = Calendar.getInstance();
        alarmCalendar.set(Calendar.HOUR_OF_DAY, FireBaseHelper.morning_alarm_hour);
        alarmCalendar.set(Calendar.MINUTE, FireBaseHelper.morning_alarm_minute);
        alarmCalendar.set(Calendar.SECOND, 0);
        alarmCalendar.set(Calendar.MILLISECOND, 0);

        if (Calendar.getInstance().after(alarmCalendar)) {
            // add one day
            alarmCalendar.add(Calendar.DATE, 1);
        }
        long triggerTime = alarmCalendar.getTimeInMillis();

        Intent alarmIntent = new Intent(context, MorningReceiver.class);
        alarmIntent.putExtra(FireBaseHelper.KEY_MORNING_TRIGGER_TIME, triggerTime);
        PendingIntent pendingIntent  = PendingIntent.getBroadcast(context, 1234, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Exact while idle from Marshmallow, setExact from KitKat, and plain set before that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        }
    }
    /**
     * Same steps as the morning alarm with the evening hour and request code 5678; for example,
     * booting at 21:00 sets 20:00 tomorrow.
     */
    private void EveningAlarm() {
        Calendar alarmCalendar = Calendar.getInstance();
        alarmCalendar.set(Calendar.HOUR_OF_DAY, FireBaseHelper.evening_alarm_hour);
        alarmCalendar.set(Calendar.MINUTE, FireBaseHelper.evening_alarm_minute);
        alarmCalendar.set(Calendar.SECOND, 0);
        alarmCalendar.set(Calendar.MILLISECOND, 0);

        if (Calendar.getInstance().after(alarmCalendar)) {
            // add one day
            alarmCalendar.add(Calendar.DATE, 1);
        }
        long triggerTime = alarmCalendar.getTimeInMillis();

        Intent alarmIntent = new Intent(context, EveningReceiver.class);
        alarmIntent.putExtra(FireBaseHelper.KEY_EVENING_TRIGGER_TIME, triggerTime);
        PendingIntent pendingIntent  = PendingIntent.getBroadcast(context, 5678, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarmCalendar.getTimeInMillis(), pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarmCalendar.getTimeInMillis(), pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, alarmCalendar.getTimeInMillis(), pendingIntent);
        }
    }
}
