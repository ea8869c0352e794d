/*
 * A single input field and a speak button. The tap handler trims the text and flags an empty field
 * with AppConstants.error_field_require. Otherwise it queues the text on the engine that
 * StartActivity created; if that static engine is null, nothing happens. Leaving through the back
 * key or the up arrow goes through BackScreen, which stops any speech still playing and plays the
 * exit transition. The screen holds no TextToSpeech of its own, so it never shuts the shared
 * engine down.
 */
package com.quaranor.daily.english.sikhe.vs;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Speaks the typed English text through the shared StartActivity.ttsManager.
 */
public class PronunciationActivity extends AppCompatActivity {

    EditText inputEditText;
    RelativeLayout speakLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConstants.overridePendingTransitionEnter(this);
        SetView();
    }

    private void SetView() {
        setContentView(R.layout.activity_pronunciation);
        setUpActionBar();

        inputEditText = findViewById(R.id.pronounce_et_input);
        speakLayout = findViewById(R.id.pronounce_rel_speak);

        speakLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means input made only of spaces counts as empty.
                String inputText = inputEditText.getText().toString().trim();
                if (TextUtils.isEmpty(inputText)) {
                    inputEditText.setError(AppConstants.error_field_require);
                    inputEditText.requestFocus();
                } else if (StartActivity.ttsManager != null) {
                    // initQueue uses QUEUE_ADD, so repeated taps speak each text in turn rather
                    // than interrupting the one already playing.
                    StartActivity.ttsManager.initQueue(inputText);
                }
            }
        });
    }

    private void setUpActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getResources().getString(R.string.lbl_pronunciation));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves as the back key.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BackScreen();
    }

    /**
     * Stops any playback from this screen before finishing, as the translator does.
     */
    private void BackScreen() {
        // stop is called only while something is playing. The engine itself is left running for
        // the other screens.
        if (StartActivity.ttsManager != null && StartActivity.ttsManager.isSpeaking()) {
            StartActivity.ttsManager.stop();
        }
        finish();
        AppConstants.overridePendingTransitionExit(this);
    }
}
