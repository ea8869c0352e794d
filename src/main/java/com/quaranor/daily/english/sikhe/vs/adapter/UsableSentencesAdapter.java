/*
 * Maps UsableSentencesData onto LearnDataAdapter by returning its word_english and word_hindi
 * fields. The layout, binding and speech all come from the base class.
 */
package com.quaranor.daily.english.sikhe.vs.adapter;

import android.content.Context;

import com.quaranor.daily.english.sikhe.vs.classes.UsableSentencesData;

import java.util.ArrayList;

/**
 * One usable sentence per row: English, Hindi and a speak button.
 */
public class UsableSentencesAdapter extends LearnDataAdapter<UsableSentencesData> {

    public UsableSentencesAdapter(Context mContext, ArrayList<UsableSentencesData> words) {
        super(mContext, words);
    }

    @Override
    String EnglishText(UsableSentencesData word) {
        // The base class trims this text before showing and speaking it.
        return word.word_english;
    }

    @Override
    String HindiText(UsableSentencesData word) {
        return word.word_hindi;
    }
}
