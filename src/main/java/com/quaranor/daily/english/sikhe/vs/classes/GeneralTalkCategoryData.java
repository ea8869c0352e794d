/*
 * Holder for an id and a talk category name.
 */
package com.quaranor.daily.english.sikhe.vs.classes;

public class GeneralTalkCategoryData {
    public int row_ID = 0;
    public String talk_category_name = "";
}
