/*
 * Wraps a TextToSpeech created in the constructor. The engine binds asynchronously, so the US
 * English language is set in onInit, after the constructor has returned, and only when
 * initialisation succeeds. The other methods pass straight through to the engine.
 */
package com.quaranor.daily.english.sikhe.vs;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.Locale;

/**
 * The app's shared TextToSpeech engine, held by StartActivity.ttsManager.
 */
public class TTSManager {

    private final TextToSpeech textToSpeech;

    public TTSManager(Context context) {
        textToSpeech = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    textToSpeech.setLanguage(Locale.US);
                } else {
                    // On failure the language is never set; a log line is the only record of it.
                    Log.e("TTS", "Initialization Failed");
                }
            }
        });
    }

    /**
     * Speaks the text after whatever is already queued.
     */
    public void initQueue(String text) {
        textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null);
    }

    public boolean isSpeaking() {
        return textToSpeech.isSpeaking();
    }

    public void stop() {
        textToSpeech.stop();
    }

    public void shutDown() {
        // After shutdown this instance cannot speak again; StartActivity replaces it with a new
        // one on the next launch.
        textToSpeech.shutdown();
    }
}
