/*
 * Holder for one translation result: the translated and original text, both language codes, a
 * status code and a translated-character count.
 */
package com.quaranor.daily.english.sikhe.vs.classes;

public class TranslatedData {
    public String translated_text = "";
    public int status_code = 0;
    public String original_text = "";
    public String from_language_code = "";
    public String to_language_code = "";
    public int translated_characters = 0;
}
