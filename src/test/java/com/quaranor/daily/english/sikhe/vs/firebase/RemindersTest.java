package com.quaranor.daily.english.sikhe.vs.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.appizona.yehiahd.fastsave.FastSave;
import com.quaranor.daily.english.sikhe.vs.EUGeneralHelper;
import com.quaranor.daily.english.sikhe.vs.R;
import com.quaranor.daily.english.sikhe.vs.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    private static long next(int hour, int minute) {
        Calendar alarm = Calendar.getInstance();
        alarm.set(Calendar.HOUR_OF_DAY, hour);
        alarm.set(Calendar.MINUTE, minute);
        alarm.set(Calendar.SECOND, 0);
        alarm.set(Calendar.MILLISECOND, 0);
        if (Calendar.getInstance().after(alarm)) {
            alarm.add(Calendar.DATE, 1);
        }
        return alarm.getTimeInMillis();
    }

    /** Asserts that exactly one alarm is armed for the receiver, at its trigger time, which its intent carries. */
    private void assertAlarm(Class<? extends BroadcastReceiver> receiver, String triggerKey, long triggerTime) {
        int armed = 0;
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent fired = shadowOf(alarm.operation).getSavedIntent();
            if (fired.getComponent().getClassName().equals(receiver.getName())) {
                armed++;
                assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
                assertEquals(triggerTime, alarm.getTriggerAtMs());
                assertEquals(triggerTime, fired.getLongExtra(triggerKey, 0));
            }
        }
        assertEquals(1, armed);
    }

    /** The same clock time one calendar day later. */
    private static long dayAfter(long time) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        day.add(Calendar.DATE, 1);
        return day.getTimeInMillis();
    }

    private static Intent alarmIntent(Class<? extends BroadcastReceiver> receiver, String triggerKey, long triggerTime) {
        return new Intent(RuntimeEnvironment.getApplication(), receiver).putExtra(triggerKey, triggerTime);
    }

    @Test
    public void servicesArmTheirAlarmAtTheNextReminderTime() {
        Robolectric.setupService(MorningNotifyService.class);
        Robolectric.setupService(EveningNotifyService.class);
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
        assertAlarm(MorningReceiver.class, FireBaseHelper.KEY_MORNING_TRIGGER_TIME, next(9, 30));
        assertAlarm(EveningReceiver.class, FireBaseHelper.KEY_EVENING_TRIGGER_TIME, next(20, 0));
    }

    /** The receiver, given its alarm's intent, posts the reminder that opens StartActivity and re-arms a day later. */
    private void assertReceiverRemindsAndRearms(BroadcastReceiver receiver, String triggerKey, long trigger, String message) {
        receiver.onReceive(app, alarmIntent(receiver.getClass(), triggerKey, trigger));

        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals(app.getString(R.string.app_name), shadowOf(posted.get(0)).getContentTitle().toString());
        assertEquals(message, shadowOf(posted.get(0)).getContentText().toString());
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(StartActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        assertAlarm(receiver.getClass(), triggerKey, dayAfter(trigger));
    }

    @Test
    public void morningReceiverPostsItsReminderAndRearmsOneDayLater() {
        assertReceiverRemindsAndRearms(new MorningReceiver(), FireBaseHelper.KEY_MORNING_TRIGGER_TIME, next(9, 30), EUGeneralHelper.fire_base_morning_message);
    }

    @Test
    public void eveningReceiverPostsItsReminderAndRearmsOneDayLater() {
        assertReceiverRemindsAndRearms(new EveningReceiver(), FireBaseHelper.KEY_EVENING_TRIGGER_TIME, next(20, 0), EUGeneralHelper.fire_base_evening_message);
    }

    @Test
    public void withAdsRemovedTheReceiversPostNothingButStillRearm() {
        FastSave.init(app);
        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
        long morning = next(9, 30), evening = next(20, 0);
        new MorningReceiver().onReceive(app, alarmIntent(MorningReceiver.class, FireBaseHelper.KEY_MORNING_TRIGGER_TIME, morning));
        new EveningReceiver().onReceive(app, alarmIntent(EveningReceiver.class, FireBaseHelper.KEY_EVENING_TRIGGER_TIME, evening));

        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
        assertAlarm(MorningReceiver.class, FireBaseHelper.KEY_MORNING_TRIGGER_TIME, dayAfter(morning));
        assertAlarm(EveningReceiver.class, FireBaseHelper.KEY_EVENING_TRIGGER_TIME, dayAfter(evening));
    }

    @Test
    public void rebootArmsBothAlarmsOnBootCompletedOnly() {
        new ReBootReceiver().onReceive(app, new Intent(Intent.ACTION_LOCALE_CHANGED));
        assertNull(shadowOf(alarms).getNextScheduledAlarm());

        new ReBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
        assertAlarm(MorningReceiver.class, FireBaseHelper.KEY_MORNING_TRIGGER_TIME, next(9, 30));
        assertAlarm(EveningReceiver.class, FireBaseHelper.KEY_EVENING_TRIGGER_TIME, next(20, 0));
    }

    @Test
    public void aDestroyedServiceBroadcastsNeverKillAndRestartReceiverStartsBothServices() {
        Robolectric.buildService(MorningNotifyService.class).create().destroy();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(MorningNotifyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(EveningNotifyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
