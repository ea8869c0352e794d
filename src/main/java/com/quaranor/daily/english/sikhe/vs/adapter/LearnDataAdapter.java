/*
 * A generic base adapter. onBindViewHolder asks the subclass for the two texts, trims them into
 * the row and attaches a speak listener. A tap builds speechText and replaces the adapter's own
 * TextToSpeech with a fresh one. When that engine reports success with a usable Hindi (India)
 * voice, speakOut speaks speechText, flushing anything already queued. The adapter does not use
 * the shared StartActivity engine.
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

import java.util.ArrayList;
import java.util.Locale;

/**
 * One row_learn_data row per entry: English, Hindi and a speak button that speaks
 * "<English> and The Pronunciation is <Hindi>". Subclasses name the two texts of their data class.
 */
public abstract class LearnDataAdapter<T> extends RecyclerView.Adapter<LearnDataAdapter.DataViewHolder> {

    /**
     * Held by reference, so changes the owner makes to the list appear after a notify call.
     */
    ArrayList<T> words;
    private Context mContext;
    /**
     * One engine per adapter, replaced on every tap. speakOut reads speechText once that engine
     * has finished initialising.
     */
    TextToSpeech textToSpeech;
    String speechText;

    LearnDataAdapter(Context mContext, ArrayList<T> words) {
        super();
        this.mContext = mContext;
        this.words = words;
    }

    abstract String EnglishText(T word);

    abstract String HindiText(T word);

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return words.size();
    }

    @NonNull
    @Override
    public DataViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_learn_data, parent, false);
        return new DataViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DataViewHolder holder, final int position) {
        // The subclass texts are trimmed; a null text would throw here.
        holder.englishText.setText(EnglishText(words.get(position)).trim());
        holder.hindiText.setText(HindiText(words.get(position)).trim());
        holder.speakButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example, English "Thank you" with Hindi "Dhanyavaad" gives "Thank you and
                // The Pronunciation is Dhanyavaad".
                speechText = EnglishText(words.get(position)).trim() + " and The Pronunciation is " + HindiText(words.get(position)).trim();
                // The engine of the previous tap is shut down, so only one stays bound.
                if (textToSpeech != null) textToSpeech.shutdown();
                textToSpeech = new TextToSpeech(mContext, new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {
                        if (status == TextToSpeech.SUCCESS) {
                            // Hindi (India) is requested for the whole sentence, English half
                            // included, with normal pitch and a slowed rate of 0.6.
                            int result = textToSpeech.setLanguage(new Locale("hi", "IN"));
                            textToSpeech.setPitch(1.0f);
                            textToSpeech.setSpeechRate(0.6f);
                            // A missing or unsupported voice is only logged: nothing is spoken and
                            // the user sees no message.
                            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                                Log.e("TTS", "Language is not supported");
                            } else {
                                speakOut();
                            }
                        } else {
                            Log.e("TTS", "Initialization Failed");
                        }
                    }
                });
            }
        });
    }

    private void speakOut() {
        // QUEUE_FLUSH drops anything the engine was still saying.
        textToSpeech.speak(speechText, TextToSpeech.QUEUE_FLUSH, null);
    }

    /**
     * Static, so the holders keep no reference to the adapter.
     */
    public static class DataViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout speakButton;
        TextView englishText, hindiText;

        public DataViewHolder(View view) {
            super(view);
            speakButton = view.findViewById(R.id.data_row_rel_speak);
            englishText = view.findViewById(R.id.data_row_txt_name_english);
            hindiText = view.findViewById(R.id.data_row_txt_name_hindi);
        }
    }
}
