/*
 * Receiver fired by the evening alarm. It posts a reminder with the evening message unless
 * FastSave's REMOVE_ADS flag is true, then arms the next evening alarm. The next time comes from
 * the trigger time carried in the intent extra, advanced by FireBaseHelper.NextTriggerTime and
 * written into the new alarm's extra, so each firing hands the schedule to the next one. onReceive
 * fills the context and triggerTime fields that SetAlarm and sendNotification read, so they must
 * run after those fields are set.
 */
package com.quaranor.daily.english.sikhe.vs.firebase;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.appizona.yehiahd.fastsave.FastSave;
import com.quaranor.daily.english.sikhe.vs.EUGeneralHelper;
import com.quaranor.daily.english.sikhe.vs.R;
import com.quaranor.daily.english.sikhe.vs.StartActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class EveningReceiver extends BroadcastReceiver {
    String appName = "", channelId, message = "";
    Context context;
    /**
     * Holds the delivered alarm's time until onReceive replaces it with the next one, which
     * SetAlarm then reads.
     */
    long triggerTime = 0;
    Bitmap largeIcon;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("Evening Receiver:", "Evening Receiver called!");
        this.context = context;
        appName = context.getResources().getString(R.string.app_name);
        message = EUGeneralHelper.fire_base_evening_message.trim();
        // Failures while building or posting the notification are caught and logged, so the alarm
        // below is still rearmed and the daily chain does not stop.
        try {
            largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);

            FastSave.init(this.context);
            // The flag defaults to false when unset; when it is true only the notification is
            // skipped, and the next alarm is still set.
            boolean disable_add = FastSave.getInstance().getBoolean("REMOVE_ADS", false);
            if(!disable_add) {
                sendNotification(message, largeIcon);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Notification:", "Exception in Notification!");
        }

        // Without the extra the current time is used, so a delivery at 14:07 schedules 14:07
        // tomorrow.
        triggerTime = intent.getLongExtra(FireBaseHelper.KEY_EVENING_TRIGGER_TIME, System.currentTimeMillis());

        Log.e("Evening Trigger Time 1:", String.valueOf(getDate(triggerTime, "dd-MM-yyyy HH:mm")));
        // One calendar day after the scheduled time keeps the same clock time even if delivery was
        // late. For example, 20:00 today becomes 20:00 tomorrow.
        triggerTime = FireBaseHelper.NextTriggerTime(triggerTime);
        Log.e("Evening Trigger Time 2:", String.valueOf(getDate(triggerTime, "dd-MM-yyyy HH:mm")));

        SetAlarm();
    }
    /**
     * Arms EveningReceiver at the triggerTime field with request code 5678, the same receiver and
     * code that EveningNotifyService and ReBootReceiver use. The system therefore treats it as the
     * same alarm, and it replaces any pending one. Extras don't count toward that match, and
     * FLAG_UPDATE_CURRENT writes the new time into them.
     */
    private void SetAlarm() {
        Calendar alarmCalendar = Calendar.getInstance();
        alarmCalendar.set(Calendar.HOUR_OF_DAY, FireBaseHelper.evening_alarm_hour);
        alarmCalendar.set(Calendar.MINUTE, FireBaseHelper.evening_alarm_minute);
        alarmCalendar.set(Calendar.SECOND, 0);
        alarmCalendar.set(Calendar.MILLISECOND, 0);

        if (Calendar.getInstance().after(alarmCalendar)) {
            // add one day
            alarmCalendar.add(Calendar.DATE, 1);
        }
        Intent alarmIntent = new Intent(context, EveningReceiver.class);
        alarmIntent.putExtra(FireBaseHelper.KEY_EVENING_TRIGGER_TIME, triggerTime);
        PendingIntent pendingIntent  = PendingIntent.getBroadcast(context, 5678, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Exact and allowed while idle from Marshmallow, setExact from KitKat, and plain set
        // before that, where set is already exact.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        }

        Log.e("Evening Alarm:", "Evening alarm start from receiver...");
    }
    /**
     * Formats epoch milliseconds with the given SimpleDateFormat pattern in the default time zone
     * and locale. A new formatter on each call avoids sharing SimpleDateFormat's mutable state.
     */
    public static String getDate(long milliSeconds, String dateFormat) {
        // Create a DateFormatter object for displaying date in specified format.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

    /**
     * Posts one notification titled with the app name, with the message as both its short and
     * expanded text, the default sound, and a tap that opens StartActivity. It reads the context
     * field set by onReceive.
     */
    private void sendNotification(String messageBody, Bitmap icon) {
        channelId = "FCM Channel";
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId);
        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel(channelId, "Product", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription("Notifications regarding our app");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            // Creating a channel whose id already exists leaves the user's settings for it
            // unchanged, so repeating this on every delivery keeps a single channel, which the
            // morning receiver shares.
            notificationManager.createNotificationChannel(notificationChannel);
            mBuilder.setChannelId(channelId);
        }

        Intent intent = new Intent(context, StartActivity.class);
        // CLEAR_TOP closes any activities above an existing StartActivity in its task instead of
        // stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Every reminder shares this tap intent, so it stays usable after a tap.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        int smallIconId = getNotificationIcon();
        mBuilder.setLargeIcon(icon);
        mBuilder.setSmallIcon(smallIconId);
        mBuilder.setContentTitle(appName);
        mBuilder.setContentText(messageBody);
        mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody));
        mBuilder.setAutoCancel(true);
        mBuilder.setSound(defaultSoundUri);
        mBuilder.setContentIntent(pendingIntent);

        NotificationManager notifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Ids run from 0 to 999, so reminders usually appear as separate notifications, and two
        // that draw the same id replace each other.
        int random_id = getRandomInteger(1000, 0);
        notifManager.notify(random_id, mBuilder.build());
    }
    /**
     * Returns a value in [minimum, maximum), with maximum passed first. Math.random() stays below
     * 1, so for (1000, 0) a draw of 0.4567 gives 456 and the largest result is 999.
     */
    public int getRandomInteger(int maximum, int minimum) {
        return ((int) (Math.random() * (maximum - minimum))) + minimum;
    }
    /**
     * From Lollipop the status bar draws small icons from their alpha channel only, so a dedicated
     * drawable is used there, and older versions get the launcher icon.
     */
    private int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.ic_state_notify : R.mipmap.ic_launcher;
    }
}
