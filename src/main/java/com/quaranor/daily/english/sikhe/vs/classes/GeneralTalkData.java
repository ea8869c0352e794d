/*
 * Holder for an id, a talk name, and its English and Hindi words.
 */
package com.quaranor.daily.english.sikhe.vs.classes;

public class GeneralTalkData {
    public int row_ID = 0;
    public String talk_name = "";
    public String talk_english_word = "";
    public String talk_hindi_word = "";
}
