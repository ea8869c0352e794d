/*
 * Static getters and setters over three keys in the default SharedPreferences. Each call fetches
 * the preferences afresh. The setters use apply, which updates the in-memory values at once and
 * writes to disk in the background, so a get straight after a set already sees the new value.
 */
package com.quaranor.daily.english.sikhe.vs;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/**
 * The translator's stored dates and daily character count, in the app's default SharedPreferences.
 */
public class StoredPreferencesValue {

    private static final String KEY_TODAY_DATE = "today_date";
    private static final String KEY_LAST_SAVED_DATE = "last_saved_date";
    private static final String KEY_DAILY_TRANSLATE_CHARACTER_COUNT = "daily_translate_character_count";

    private static SharedPreferences GetPreferences(Context context) {
        // The application context is used, so the same preferences file is reached whichever
        // context is passed.
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static String getTodayDate(Context context) {
        // Gives the empty string when the key was never set. The value is stored exactly as given;
        // its format is never checked.
        return GetPreferences(context).getString(KEY_TODAY_DATE, "");
    }

    public static void setTodayDate(String todayDate, Context context) {
        GetPreferences(context).edit().putString(KEY_TODAY_DATE, todayDate).apply();
    }

    public static String getLastSavedDate(Context context) {
        return GetPreferences(context).getString(KEY_LAST_SAVED_DATE, "");
    }

    public static void setLastSavedDate(String lastSavedDate, Context context) {
        GetPreferences(context).edit().putString(KEY_LAST_SAVED_DATE, lastSavedDate).apply();
    }

    public static int getDailyTranslateCharacterCount(Context context) {
        // Gives 0 when the key was never set.
        return GetPreferences(context).getInt(KEY_DAILY_TRANSLATE_CHARACTER_COUNT, 0);
    }

    public static void setDailyTranslateCharacterCount(int count, Context context) {
        GetPreferences(context).edit().putInt(KEY_DAILY_TRANSLATE_CHARACTER_COUNT, count).apply();
    }
}
