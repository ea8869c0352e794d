/*
 * Holder for an id and a vocabulary category name.
 */
package com.quaranor.daily.english.sikhe.vs.classes;

public class VocabularyCategoryData {
    public int row_ID = 0;
    public String vocabulary_category_name = "";
}
