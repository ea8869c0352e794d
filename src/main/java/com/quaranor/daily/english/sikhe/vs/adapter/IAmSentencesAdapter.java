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
import com.quaranor.daily.english.sikhe.vs.classes.IAmSentencesData;

import java.util.ArrayList;
import java.util.Locale;

public class IAmSentencesAdapter extends RecyclerView.Adapter<IAmSentencesAdapter.IAmSentencesViewHolder> {

    /**
     * The constructor swaps this empty list for the caller's list reference.
     */
    ArrayList<IAmSentencesData> words = new ArrayList<>();
    private Context mContext = null;
    public LayoutInflater mInflater;
    TextToSpeech textToSpeech;
    String speechText;
    /**
     * Records the tapped row's position; onClick re-reads the item from the list at this index.
     */
    int selectedPosition;
    /**
     * Changes on every bind, so it points at the last item bound, not the tapped one.
     */
    IAmSentencesData currentWord;

    public IAmSentencesAdapter(Context mContext, ArrayList<IAmSentencesData> words) {
        super();
        try {
            this.mContext = mContext;
            this.words = words;
            // A null context throws here; the trace is printed and words is already set.
            mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Mirrors the list size, so an empty list renders no rows.
        return words.size();
    }

    public IAmSentencesData getItem(int index) {
        // Indexes outside 0 to size-1 throw; the bind's catch hides the exception.
        return words.get(index);
    }

    @NonNull
    @Override
    public IAmSentencesAdapter.IAmSentencesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false since RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_learn_data, parent, false);
        return new IAmSentencesAdapter.IAmSentencesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull IAmSentencesAdapter.IAmSentencesViewHolder holder, int position) {
        try {
            currentWord = getItem(position);
            String englishWord = currentWord.word_english.trim();
            String hindiWord = currentWord.word_hindi.trim();
            
            holder.englishText.setText(englishWord);
            holder.hindiText.setText(hindiWord);

            holder.speakButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The bind-time position stays correct because the holder never moves to
                    // another index, given one view type per position.
                    selectedPosition = position;
                    String narrationWord = words.get(selectedPosition).word_english.trim();
                    String pronounceWord = words.get(selectedPosition).word_hindi.trim();
                    speechText = narrationWord.trim() + " and The Pronunciation is " + pronounceWord.trim();
                    // Every tap swaps in a new engine. onInit and speakOut act on whichever engine
                    // the field holds at that moment.
                    // The engine of the previous tap is shut down, so only one stays bound.
                    if (textToSpeech != null) textToSpeech.shutdown();
                    // The engine starts asynchronously, so speech begins only from onInit.
                    textToSpeech = new TextToSpeech(mContext, new TextToSpeech.OnInitListener() {
                        @Override
                        public void onInit(int status) {
                            if (status == TextToSpeech.SUCCESS) {
                                // The full string, English part included, is spoken under the
                                // hi-IN language setting.
                                Locale locale = new Locale("hi", "IN");
                                int result = textToSpeech.setLanguage(locale);
                                textToSpeech.setPitch(1.0f);
                                // 1.0f is the default pitch and 0.6f slows speech below the
                                // default rate of 1.0f. Both are set before the language result is
                                // checked.
                                textToSpeech.setSpeechRate(0.6f);

                                // An unavailable or unsupported locale logs an error, and nothing
                                // is spoken.
                                if (result == TextToSpeech.LANG_MISSING_DATA
                                        || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                                    Log.e("TTS", "Language is not supported");
                                } else {
                                    speakOut();
                                }

                            } else {
                                // When initialisation fails, only the log entry results.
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
        // QUEUE_FLUSH clears anything pending on the engine, so this utterance plays alone.
        textToSpeech.speak(speechText, TextToSpeech.QUEUE_FLUSH, null);

    }
    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is recycled only back to the same row.
        // The inflated layout does not depend on the type.
        return position;
    }

    /**
     * Holds the speak area and both text views of row_learn_data, looked up once per holder.
     */
    public class IAmSentencesViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rootLayout,speakButton;
        TextView englishText, hindiText;

        public IAmSentencesViewHolder(View view) {
            super(view);
            rootLayout = view.findViewById(R.id.data_row_rel_main);
            speakButton = view.findViewById(R.id.data_row_rel_speak);
            englishText = view.findViewById(R.id.data_row_txt_name_english);
            hindiText = view.findViewById(R.id.data_row_txt_name_hindi);

        }

    }
}
