/*
 * Maps IdiomsProverbsData onto LearnDataAdapter by returning its word_english and word_hindi
 * fields. The layout, binding and speech all come from the base class.
 */
package com.quaranor.daily.english.sikhe.vs.adapter;

import android.content.Context;

import com.quaranor.daily.english.sikhe.vs.classes.IdiomsProverbsData;

import java.util.ArrayList;

/**
 * One idiom or proverb per row: English, Hindi and a speak button.
 */
public class IdiomsProverbsAdapter extends LearnDataAdapter<IdiomsProverbsData> {

    public IdiomsProverbsAdapter(Context mContext, ArrayList<IdiomsProverbsData> words) {
        super(mContext, words);
    }

    @Override
    String EnglishText(IdiomsProverbsData word) {
        // The base class trims this text before showing and speaking it.
        return word.word_english;
    }

    @Override
    String HindiText(IdiomsProverbsData word) {
        return word.word_hindi;
    }
}
