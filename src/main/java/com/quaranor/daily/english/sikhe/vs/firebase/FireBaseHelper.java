package com.quaranor.daily.english.sikhe.vs.firebase;

import android.app.Application;

import java.util.Calendar;

/**
 * Alarm times are local 24-hour values: morning 09:30, evening 20:00. Each key names the intent
 * extra that carries that alarm's trigger time.
 */
public class FireBaseHelper extends Application {
    public static int morning_alarm_hour = 9;
    public static int morning_alarm_minute = 30;
    public static String KEY_MORNING_TRIGGER_TIME = "morning_trigger_time";

    public static int evening_alarm_hour = 20;
    public static int evening_alarm_minute = 0;
    public static String KEY_EVENING_TRIGGER_TIME = "evening_trigger_time";

    /**
     * The same clock time one calendar day after triggerTime, even across a daylight saving change,
     * moved on by further days while it is not ahead of now, as after a delivery over a day late.
     */
    public static long NextTriggerTime(long triggerTime) {
        Calendar nextCalendar = Calendar.getInstance();
        nextCalendar.setTimeInMillis(triggerTime);
        do {
            nextCalendar.add(Calendar.DATE, 1);
        } while (nextCalendar.getTimeInMillis() <= System.currentTimeMillis());
        return nextCalendar.getTimeInMillis();
    }
}
