/*
 * Public static values that other classes read. They are mutable statics, so an assignment
 * anywhere changes them for the whole app. The three translator URLs are built once, when the
 * class loads, from translator_backend_url.
 */
package com.quaranor.daily.english.sikhe.vs;

/**
 * Constants shared by the screens, the translator tasks and the reminder receivers.
 */
public class EUGeneralHelper {

    // AdMob's published test ad unit ids.
    public static String ad_mob_banner_ad_id = "ca-app-pub-3940256099942544/6300978111";
    public static String ad_mob_interstitial_ad_id = "ca-app-pub-3940256099942544/1033173712";
    public static String ad_mob_banner_rectangle_id = "ca-app-pub-3940256099942544/6300978111";

    /**
     * The maximum number of characters for translation: 5000.
     */
    public static int default_max_character_translate = 5000;

    /**
     * The texts of the morning and evening reminder notifications.
     */
    public static String fire_base_morning_message = "Good morning! Spend five minutes practising your English today.";
    public static String fire_base_evening_message = "Time to revise today's English words and sentences.";

    // ShareText appends the package name.
    public static String rate_url = "https://play.google.com/store/apps/details?id=";

    /**
     * The translator backend. The JVM system property translator.backend.url, read once when this
     * class loads, points the three URLs at another server, such as one on this machine.
     */
    private static final String translator_backend_url = System.getProperty("translator.backend.url",
            "http://translator-backend.example/2020/AsiaLanguageTranslator/TranslatorKeyFiles");
    /**
     * These are concatenated when the class loads, so setting the system property after that has
     * no effect on them. For example, a property ending in /keys gives .../keys/get_rapid_key.php.
     */
    public static String get_rapid_key_url = translator_backend_url + "/get_rapid_key.php";
    public static String rapid_count_register_url = translator_backend_url + "/register_rapid_character_count.php";
    public static String rapid_translator_base_url = translator_backend_url + "/translate";
    /**
     * Header names and their values. rapid_host_value does not follow the system property, so it
     * stays the same when the URLs are redirected.
     */
    public static String rapid_header_host_key = "x-rapidapi-host";
    public static String rapid_host_value = "translator-backend.example";
    public static String rapid_header_api_key = "x-rapidapi-key";
}
