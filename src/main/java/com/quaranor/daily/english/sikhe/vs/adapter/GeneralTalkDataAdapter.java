/*
 * Shows general-talk phrases in a RecyclerView, with English text beside Hindi text in the
 * row_general_talk layout. The constructor stores the caller's list. Each bind reads the item at
 * its position, trims both strings and sets them on the row's two text views. No click or speech
 * handling is attached to the rows in this adapter.
 */
package com.quaranor.daily.english.sikhe.vs.adapter;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaranor.daily.english.sikhe.vs.R;
import com.quaranor.daily.english.sikhe.vs.classes.GeneralTalkData;

import java.util.ArrayList;

public class GeneralTalkDataAdapter extends RecyclerView.Adapter<GeneralTalkDataAdapter.GeneralTalkDataViewHolder> {

    ArrayList<GeneralTalkData> talks = new ArrayList<>();
    private Context mContext = null;
    public LayoutInflater mInflater;
    TextToSpeech textToSpeech;
    String speechText;
    /**
     * Written on each bind, so it refers to the last phrase bound.
     */
    GeneralTalkData currentTalk;

    public GeneralTalkDataAdapter(Context mContext, ArrayList<GeneralTalkData> talks) {
        super();
        try {
            this.mContext = mContext;
            this.talks = talks;
            // A null context makes this throw; the trace is printed and talks remains assigned.
            mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Row count follows the list size; an empty list shows no rows.
        return talks.size();
    }

    public GeneralTalkData getItem(int index) {
        // An out-of-range index throws IndexOutOfBoundsException, which the bind's catch absorbs.
        return talks.get(index);
    }

    @NonNull
    @Override
    public GeneralTalkDataAdapter.GeneralTalkDataViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the parent's context and attachToRoot false, leaving RecyclerView to attach the
        // row.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_general_talk, parent, false);
        return new GeneralTalkDataAdapter.GeneralTalkDataViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GeneralTalkDataAdapter.GeneralTalkDataViewHolder holder, int position) {
        try {
            currentTalk = getItem(position);
            // trim strips outer whitespace, so " How are you? " displays as "How are you?". If
            // either field is null, the exception is swallowed and the row keeps whatever text it
            // had.
            String englishWord = currentTalk.talk_english_word.trim();
            String hindiWord = currentTalk.talk_hindi_word.trim();
            
            holder.englishText.setText(englishWord);
            holder.hindiText.setText(hindiWord);
        } catch (Exception e) {
        }
    }
    private void speakOut() {
        textToSpeech.speak(speechText, TextToSpeech.QUEUE_FLUSH, null);

    }
    @Override
    public long getItemId(int position) {
        // Each row reports id 0.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // With the position as view type, RecyclerView reuses a holder only at the same position.
        return position;
    }

    /**
     * Caches the root and both text views of row_general_talk once per holder.
     */
    public class GeneralTalkDataViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rootLayout;
        TextView englishText, hindiText;

        public GeneralTalkDataViewHolder(View view) {
            super(view);
            rootLayout = view.findViewById(R.id.talk_row_rel_main);

            englishText = view.findViewById(R.id.talk_row_txt_name_english);
            hindiText = view.findViewById(R.id.talk_row_txt_name_hindi);

        }

    }
}
