/*
 * Shows English sentences beside their Hindi text in a RecyclerView and speaks a row aloud when
 * its speak area is tapped. Each bind fills the two text views from the item at that position and
 * attaches a click listener. A tap builds the spoken string into the shared speechText field and
 * creates a new TextToSpeech engine. The engine's init callback sets the hi-IN locale, pitch and a
 * slower rate, then calls speakOut to read speechText. Because speechText, selectedPosition and
 * the engine are adapter fields, the latest tap decides what is spoken.
 */
package com.quaranor.daily.english.sikhe.vs.adapter;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaranor.daily.english.sikhe.vs.R;
import com.quaranor.daily.english.sikhe.vs.classes.DailySentencesData;

import java.util.ArrayList;
import java.util.Locale;

public class DailySentencesAdapter extends RecyclerView.Adapter<DailySentencesAdapter.DailySentencesViewHolder> {

    /**
     * The constructor replaces this empty list with the caller's list reference. Rows therefore
     * follow that list's contents and size.
     */
    ArrayList<DailySentencesData> sentences = new ArrayList<>();
    private Context mContext = null;
    public LayoutInflater mInflater;
    TextToSpeech textToSpeech;
    String speechText;
    /**
     * Written on each tap with the tapped row's position. onClick then reads the item back from
     * the list at this index.
     */
    int selectedPosition;
    /**
     * Overwritten on every bind, so after scrolling it holds the last row bound rather than the
     * tapped one. Taps read from the list instead.
     */
    DailySentencesData currentSentence;

    public DailySentencesAdapter(Context mContext, ArrayList<DailySentencesData> sentences) {
        super();
        try {
            this.mContext = mContext;
            this.sentences = sentences;
            // A null context makes this call throw, and the catch prints the trace. The list was
            // assigned one line earlier, so item counts still work.
            mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Comes straight from the list size; an empty list shows no rows.
        return sentences.size();
    }

    public DailySentencesData getItem(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0 to size-1. In onBindViewHolder,
        // the catch absorbs that.
        return sentences.get(index);
    }

    @NonNull
    @Override
    public DailySentencesAdapter.DailySentencesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView adds the row itself. The parent's context keeps
        // the list's theme.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_learn_data, parent, false);
        return new DailySentencesAdapter.DailySentencesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DailySentencesAdapter.DailySentencesViewHolder holder, int position) {
        try {
            currentSentence = getItem(position);
            // trim drops outer whitespace, so " Good night " shows as "Good night". A null field
            // throws, and the empty catch leaves the row's views as they were.
            String englishWord = currentSentence.sentence_english.trim();
            String hindiWord = currentSentence.sentence_hindi.trim();
            
            holder.englishText.setText(englishWord);
            holder.hindiText.setText(hindiWord);

            holder.speakButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the value captured when this row was bound. Each position has
                    // its own view type, so this holder is not rebound to another index.
                    selectedPosition = position;
                    String narrationWord = sentences.get(selectedPosition).sentence_english.trim();
                    String pronounceWord = sentences.get(selectedPosition).sentence_hindi.trim();
                    // For English "Sit down" and Hindi text H, the spoken string is "Sit down and
                    // The Pronunciation is H". The extra trims change nothing after the earlier
                    // ones.
                    speechText = narrationWord.trim() + " and The Pronunciation is " + pronounceWord.trim();
                    // Each tap replaces the shared engine field. onInit and speakOut use whatever
                    // engine the field holds when they run.
                    // The engine of the previous tap is shut down, so only one stays bound.
                    if (textToSpeech != null) textToSpeech.shutdown();
                    // The engine binds asynchronously, so speaking waits for onInit instead of
                    // happening here.
                    textToSpeech = new TextToSpeech(mContext, new TextToSpeech.OnInitListener() {
                        @Override
                        public void onInit(int status) {
                            if (status == TextToSpeech.SUCCESS) {
                                // The whole string, English part included, is spoken under the
                                // hi-IN language setting.
                                Locale locale = new Locale("hi", "IN");
                                int result = textToSpeech.setLanguage(locale);
                                textToSpeech.setPitch(1.0f);
                                // Pitch 1.0f is normal, and rate 0.6f is slower than the normal
                                // 1.0f. Both are applied even when the language check below fails.
                                textToSpeech.setSpeechRate(0.6f);

                                // Missing data or an unsupported language means the locale was not
                                // set. The tap then only logs and speaks nothing.
                                if (result == TextToSpeech.LANG_MISSING_DATA
                                        || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                                    Log.e("TTS", "Language is not supported");
                                } else {
                                    speakOut();
                                }

                            } else {
                                // When the engine fails to start, nothing is spoken for this tap.
                                Log.e("TTS", "Initialization Failed");
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
        }
    }
    private void speakOut() {
        // QUEUE_FLUSH drops anything still queued on the engine, so this utterance replaces
        // earlier ones rather than following them.
        textToSpeech.speak(speechText, TextToSpeech.QUEUE_FLUSH, null);

    }
    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes each row its own view type, so RecyclerView reuses a holder
        // only for the same position. onCreateViewHolder ignores the type and always inflates
        // row_learn_data.
        return position;
    }

    /**
     * Finds the row's views in row_learn_data once per holder, so binds set text without repeated
     * lookups.
     */
    public class DailySentencesViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rootLayout,speakButton;
        TextView englishText, hindiText;

        public DailySentencesViewHolder(View view) {
            super(view);
            rootLayout = view.findViewById(R.id.data_row_rel_main);
            speakButton = view.findViewById(R.id.data_row_rel_speak);
            englishText = view.findViewById(R.id.data_row_txt_name_english);
            hindiText = view.findViewById(R.id.data_row_txt_name_hindi);

        }

    }
}
