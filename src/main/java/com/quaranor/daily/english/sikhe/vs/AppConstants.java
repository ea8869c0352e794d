/*
 * Holds app-wide values shared through public statics: mutable selection state, content header
 * names and Devanagari titles, translation and dictionary service endpoints, a validation message
 * and the database file name, plus two helpers that apply paired slide animations between
 * activities.
 */
package com.quaranor.daily.english.sikhe.vs;

import android.app.Activity;

public class AppConstants {

    /**
     * Non-final fields here are process-wide state that any screen can change; they return to
     * these defaults only when the class is loaded again in a new process.
     */
    public static int catval = 0;
    public static String selected_learn_category_name = "";
    public static String usable_sentences_header  = "usable_sentences";
    public static String i_am_header  = "i_am_sentences";
    public static String etiquette_header  = "etiquette_data";
    public static String idioms_proverbs_header = "मुहावरे और कहावते";
    public static String i_am_sentences_header = "I am का प्रयोग";
    public static String name;
    public static String daily_small_word_header = "रोजाना छोटे शब्द ";
    public static String daily_small_sentences_header = "रोजाना छोटे वाक्य";
    public static String daily_sentence_part_1_header = "रोजाना वाक्य भाग - 1";
    public static String daily_sentence_part_2_header = "रोजाना वाक्य भाग - 2";
    public static String daily_sentence_part_3_header = "रोजाना वाक्य भाग - 3";
    public static String daily_sentence_part_4_header = "रोजाना वाक्य भाग - 4";
    public static String daily_sentence_part_5_header = "रोजाना वाक्य भाग - 5";
    public static String rules_of_etiquette_header  = "शिष्टाचार के नियम";
    public static String selected_category_name = "";
    /**
     * Endpoint strings end with a question mark so callers can append query parameters directly.
     */
    public static String yandex_translate_url = "https://translate.yandex.net/api/v1.5/tr/translate?";
    public static String online_dict_base_url = "https://glosbe.com/gapi/translate?";
    public static String error_field_require = "This field is required!";
    public static String count_url = "http://translator-backend.example/2020/AsiaLanguageTranslator/TranslatorKeyFiles/get_azure_subscription.php";
    public static String count_register_url = "http://translator-backend.example/2020/AsiaLanguageTranslator/TranslatorKeyFiles/register_character_count.php";

    public static final String DATABASE_NAME = "SpeakEnglish.db";


    /**
     * Slides the incoming screen in from the right and the outgoing one out to the left; like any
     * overridePendingTransition call, it takes effect only right after startActivity or finish.
     */
    public static void overridePendingTransitionEnter(Activity c){
        c.overridePendingTransition(R.anim.activity_slide_from_right, R.anim.activity_slide_to_left);
    }

    /**
     * Reverses the enter animation: incoming from the left, outgoing to the right.
     */
    public static void overridePendingTransitionExit(Activity c){
        c.overridePendingTransition(R.anim.activity_slide_from_left, R.anim.activity_slide_to_right);
    }
}
