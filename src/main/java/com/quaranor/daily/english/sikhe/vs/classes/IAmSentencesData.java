/*
 * Holder for an id, a category name, and English and Hindi text.
 */
package com.quaranor.daily.english.sikhe.vs.classes;

public class IAmSentencesData {
    public int row_ID = 0;
    public String word_category_name = "";
    public String word_english = "";
    public String word_hindi = "";
}
