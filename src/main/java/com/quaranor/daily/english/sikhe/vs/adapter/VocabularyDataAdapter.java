/*
 * Maps VocabularyData onto LearnDataAdapter by returning its vocabulary_english_word and
 * vocabulary_hindi_word fields. The layout, binding and speech all come from the base class.
 */
package com.quaranor.daily.english.sikhe.vs.adapter;

import android.content.Context;

import com.quaranor.daily.english.sikhe.vs.classes.VocabularyData;

import java.util.ArrayList;

/**
 * One vocabulary word per row: English, Hindi and a speak button.
 */
public class VocabularyDataAdapter extends LearnDataAdapter<VocabularyData> {

    public VocabularyDataAdapter(Context mContext, ArrayList<VocabularyData> words) {
        super(mContext, words);
    }

    @Override
    String EnglishText(VocabularyData word) {
        // The base class trims this text before showing and speaking it.
        return word.vocabulary_english_word;
    }

    @Override
    String HindiText(VocabularyData word) {
        return word.vocabulary_hindi_word;
    }
}
