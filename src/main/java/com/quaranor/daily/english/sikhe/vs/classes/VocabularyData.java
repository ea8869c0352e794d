/*
 * Holder for an id, a vocabulary name, and its English and Hindi words.
 */
package com.quaranor.daily.english.sikhe.vs.classes;

public class VocabularyData {
    public int row_ID = 0;
    public String vocabulary_name = "";
    public String vocabulary_english_word = "";
    public String vocabulary_hindi_word = "";
}
