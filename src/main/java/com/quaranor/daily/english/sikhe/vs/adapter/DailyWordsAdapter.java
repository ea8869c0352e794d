/*
 * Lists English words beside their Hindi text in a RecyclerView and reads a word aloud when its
 * speak area is tapped. Binding fills both text views from the item at that position and attaches
 * a click listener. A tap composes speechText, then creates a fresh TextToSpeech engine. Once that
 * engine initialises, it is given the hi-IN locale, normal pitch and a slowed rate, and speakOut
 * reads speechText. The engine, speechText and selectedPosition are shared adapter fields, so the
 * most recent tap wins.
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
import com.quaranor.daily.english.sikhe.vs.classes.DailyWordsData;

import java.util.ArrayList;
import java.util.Locale;

public class DailyWordsAdapter extends RecyclerView.Adapter<DailyWordsAdapter.DailyWordsViewHolder> {

    /**
     * Replaced in the constructor by the caller's list reference, so item count and contents track
     * that list.
     */
    ArrayList<DailyWordsData> words = new ArrayList<>();
    private Context mContext = null;
    public LayoutInflater mInflater;
    TextToSpeech textToSpeech;
    String speechText;
    /**
     * Set to the tapped row's position on each tap; the click handler looks the word up again by
     * this index.
     */
    int selectedPosition;
    /**
     * Holds whichever item was bound last, not the one tapped.
     */
    DailyWordsData currentWord;

    public DailyWordsAdapter(Context mContext, ArrayList<DailyWordsData> words) {
        super();
        try {
            this.mContext = mContext;
            this.words = words;
            // If mContext is null this throws and the trace is printed. words is already set, so
            // getItemCount still works.
            mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // An empty list yields zero rows.
        return words.size();
    }

    public DailyWordsData getItem(int index) {
        // An out-of-range index throws IndexOutOfBoundsException; the bind's catch swallows it.
        return words.get(index);
    }

    @NonNull
    @Override
    public DailyWordsAdapter.DailyWordsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_learn_data, parent, false);
        return new DailyWordsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DailyWordsAdapter.DailyWordsViewHolder holder, int position) {
        try {
            currentWord = getItem(position);
            // A null word_english or word_hindi throws here, and the empty catch leaves the row's
            // text unset. Surrounding spaces are trimmed, so " apple " displays as "apple".
            String englishWord = currentWord.word_english.trim();
            String hindiWord = currentWord.word_hindi.trim();
            
            holder.englishText.setText(englishWord);
            holder.hindiText.setText(hindiWord);

            holder.speakButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the position captured at bind time, which stays valid because each
                    // position has its own view type.
                    selectedPosition = position;
                    String narrationWord = words.get(selectedPosition).word_english.trim();
                    String pronounceWord = words.get(selectedPosition).word_hindi.trim();
                    // English "water" with Hindi text H produces "water and The Pronunciation is
                    // H".
                    speechText = narrationWord.trim() + " and The Pronunciation is " + pronounceWord.trim();
                    // Each tap overwrites the shared engine field. The callback and speakOut read
                    // the field as it stands when they run.
                    // The engine of the previous tap is shut down, so only one stays bound.
                    if (textToSpeech != null) textToSpeech.shutdown();
                    // Construction returns at once; speech can only start from onInit once the
                    // engine is ready.
                    textToSpeech = new TextToSpeech(mContext, new TextToSpeech.OnInitListener() {
                        @Override
                        public void onInit(int status) {
                            if (status == TextToSpeech.SUCCESS) {
                                // The hi-IN setting covers the whole string, English part
                                // included.
                                Locale locale = new Locale("hi", "IN");
                                int result = textToSpeech.setLanguage(locale);
                                textToSpeech.setPitch(1.0f);
                                // 0.6f speaks slower than the default rate of 1.0f, and 1.0f is
                                // the default pitch. Both are set whatever the language result is.
                                textToSpeech.setSpeechRate(0.6f);

                                // When the locale is missing or unsupported, the tap logs and
                                // stays silent.
                                if (result == TextToSpeech.LANG_MISSING_DATA
                                        || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                                    Log.e("TTS", "Language is not supported");
                                } else {
                                    speakOut();
                                }

                            } else {
                                // A failed start logs and speaks nothing.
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
        // QUEUE_FLUSH discards any pending speech on this engine, so only this string plays.
        textToSpeech.speak(speechText, TextToSpeech.QUEUE_FLUSH, null);

    }
    @Override
    public long getItemId(int position) {
        // All rows share id 0.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position means a recycled holder returns only to its own row, which
        // keeps the click listener's captured position accurate.
        return position;
    }

    /**
     * Caches the speak area and both text views of row_learn_data once per holder.
     */
    public class DailyWordsViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rootLayout,speakButton;
        TextView englishText, hindiText;

        public DailyWordsViewHolder(View view) {
            super(view);
            rootLayout = view.findViewById(R.id.data_row_rel_main);
            speakButton = view.findViewById(R.id.data_row_rel_speak);
            englishText = view.findViewById(R.id.data_row_txt_name_english);
            hindiText = view.findViewById(R.id.data_row_txt_name_hindi);

        }

    }
}
