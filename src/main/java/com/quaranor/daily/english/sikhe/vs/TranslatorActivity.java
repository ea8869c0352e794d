/*
 * Runs an English–Hindi translation screen: the user types, speaks or pastes text, picks the
 * direction, and gets a translation that can be copied, shared, shown in a dialog or read aloud. A
 * translate tap adds the input's length to a per-day total kept in preferences. GetRapidKeyTask
 * then fetches an API key from a REST endpoint, RapidTranslateTask sends the text with that key
 * over OkHttp, and SavedRapidCharacterCountTask reports the character count. The tasks never start
 * each other: each posts a numbered message to data_handler on the UI thread, which starts the
 * next one, so the order is key, then translation, then count. The fields inputText,
 * inputCharacterCount, rapidKey, fromCode, toCode and translatedResults carry state between the
 * click handler, the background threads and the handler, while stored flags decide between the
 * system keyboard and a custom Hindi keyboard and whether a banner ad appears.
 */
package com.quaranor.daily.english.sikhe.vs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.inputmethodservice.KeyboardView;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.airbnb.lottie.LottieAnimationView;
import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.quaranor.daily.english.sikhe.vs.classes.TranslatedData;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class TranslatorActivity  extends AppCompatActivity {

    /**
     * Static handle to the running instance, set in SetView and passed to
     * EUGeneralClass.DoConsentProcess by AdMobConsent.
     */
    public static Activity translator_activity;
    RelativeLayout fromLanguageLayout, toLanguageLayout, selectTranslateLayout;
    ImageView fromLanguageIcon, toLanguageIcon;
    TextView fromLanguageLabel, toLanguageLabel;
    RelativeLayout inputCopyLayout, inputPasteLayout, inputSpeechLayout, inputHelpLayout;
    RelativeLayout translateButtonLayout;
    RelativeLayout outputLayout, outputCopyLayout, outputSpeechLayout, outputShareLayout;
    ImageView outputSpeechIcon;
    Animation buttonPushAnimation;
    EditText inputEditText;
    TextView outputTextView;
    LottieAnimationView progressLottie;
    /**
     * englishToHindi picks the translate direction and which keyboard a tap on the input opens;
     * englishSpeech picks the speech recognizer language. Both start true and only the swap click
     * changes them, always together, so they stay equal. isSpeaking records that this screen last
     * queued text for speech.
     */
    boolean englishToHindi = true, isSpeaking=false, englishSpeech = true;
    SharedPreferences preferences;
    GetRapidKeyTask getRapidKeyTask;
    RapidTranslateTask rapidTranslateTask;
    SavedRapidCharacterCountTask savedCharacterCountTask;
    RelativeLayout adLayout;
    AdRequest adRequest;
    private CustomKeyboard mCustomKeyboard;
    private CustomKeyboard.OnKeyboardStateChangedListener mKeyboardStateChangeListener;
    /**
     * fromCode and toCode are set on every translate tap, to "en"/"hi" or the reverse. appName,
     * packageName and md5Key are filled once in SetView and sent as parameters to the key and
     * count endpoints.
     */
    String fromCode="", toCode="", appName ="", packageName="", md5Key="";
    String lastInput="", lastOutput="", lastLanguage="";
    /**
     * rapidKeyName and rapidKey are written by GetRapidKeyTask on a background thread and read by
     * RapidTranslateTask, which sends no request while rapidKey is still empty.
     */
    String rapidKeyName="", rapidKey=""; String pendingKey="";
    int dailyCharacterLimit = EUGeneralHelper.default_max_character_translate;
    /**
     * inputCharacterCount is the input length at the last translate tap and is the char_count sent
     * to both REST endpoints; dailyCharacterCount mirrors the per-day total stored through
     * StoredPreferencesValue.
     */
    int inputCharacterCount=0, dailyCharacterCount=0;
    String inputText, translatedText, lastSavedDate = "" ;
    String todayDate = "";
    /**
     * RapidTranslateTask clears and fills this list on its background thread, and data_handler
     * reads it on message 1; only the first element is ever shown.
     */
    ArrayList<TranslatedData> translatedResults = new ArrayList<>();


    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // The enter transition is requested before the layout is built, so the screen opens with
        // it.
        AppConstants.overridePendingTransitionEnter(TranslatorActivity.this);
        SetView();
    }

    /**
     * Builds the screen in order: layout, preference-backed daily count, view lookups, keyboard
     * setup, then all click and touch listeners. The listeners use the views found here, so the
     * lookups must come first.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void SetView() {
        setContentView(R.layout.activity_translator);
        translator_activity = this;
        buttonPushAnimation = AnimationUtils.loadAnimation(TranslatorActivity.this, R.anim.button_push);
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        appName = getResources().getString(R.string.app_name);
        packageName = getApplicationContext().getPackageName().trim();
        md5Key = GetMD5Info.getMD5Info(TranslatorActivity.this, getApplicationContext().getPackageName().trim() );

        /*==Date for saving remaining Character*/
        todayDate = StoredPreferencesValue.getTodayDate(TranslatorActivity.this);
        // Only the last assignment is kept: the trimmed EUGeneralClass.current_date, read after
        // EUGeneralClass.GetCurrentDateTime() has run. It is then stored as today's date.
        todayDate = EUGeneralClass.GetCurrentDateTime();
        todayDate = EUGeneralClass.current_date.trim();
        StoredPreferencesValue.setTodayDate(todayDate, TranslatorActivity.this);
        lastSavedDate = StoredPreferencesValue.getLastSavedDate(TranslatorActivity.this);
        // When the stored last-saved date differs from today, ignoring case, the per-day character
        // total is reset to 0 and today becomes the saved date. On the same day the stored total
        // is kept, and translate taps keep adding to it.
        if(!todayDate.equalsIgnoreCase( lastSavedDate ) )
        {
            dailyCharacterCount=0;
            StoredPreferencesValue.setDailyTranslateCharacterCount(dailyCharacterCount, TranslatorActivity.this);
            StoredPreferencesValue.setLastSavedDate(todayDate, TranslatorActivity.this);
        }

        progressLottie = findViewById(R.id.translator_progress_lottie);
        // Kept hidden until a background task's onPreExecute calls showProgressBar.
        progressLottie.setVisibility(View.GONE);

        fromLanguageLayout = findViewById(R.id.translator_rel_from_lang);
        selectTranslateLayout = findViewById(R.id.translator_rel_select_translate);
        toLanguageLayout = findViewById(R.id.translator_rel_to_lang);

        fromLanguageIcon = findViewById(R.id.translator_img_from_lang);
        toLanguageIcon = findViewById(R.id.translator_img_to_lang);

        fromLanguageLabel = findViewById(R.id.translator_lbl_from_lang);
        toLanguageLabel = findViewById(R.id.translator_lbl_to_lang);

        // Starts with the English-to-Hindi icons and labels, which matches englishToHindi starting
        // as true.
        SetNormalHeader();

        inputEditText = findViewById(R.id.translator_et_input);
        inputCopyLayout = findViewById(R.id.translator_rel_input_copy);
        inputPasteLayout = findViewById(R.id.translator_rel_input_paste);
        inputSpeechLayout = findViewById(R.id.translator_rel_input_speech);
        inputHelpLayout = findViewById(R.id.translator_rel_input_help);

        outputLayout = findViewById(R.id.translator_rel_output);
        outputCopyLayout = findViewById(R.id.translator_rel_output_copy);
        outputSpeechLayout = findViewById(R.id.translator_rel_output_speech);
        outputShareLayout = findViewById(R.id.translator_rel_output_share);
        outputSpeechIcon = findViewById(R.id.translator_img_output_speech);

        translateButtonLayout = findViewById(R.id.translator_rel_translate);
        outputTextView = findViewById(R.id.translator_txt_output);
        // A Scroller together with the vertical scrollbar lets a long translation scroll inside
        // the fixed-size output view.
        outputTextView.setScroller(new Scroller(getBaseContext()));
        outputTextView.setVerticalScrollBarEnabled(true);

        // Puts the cursor after any existing text and focuses the field;
        // SOFT_INPUT_STATE_UNSPECIFIED leaves the choice of showing the system keyboard to the
        // platform.
        inputEditText.setSelection(inputEditText.getText().length());
        inputEditText.requestFocus();
        TranslatorActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);

        // CustomKeyboard is constructed with this listener. Both callbacks are empty, so the
        // screen does nothing extra when the custom keyboard appears or hides.
        mKeyboardStateChangeListener = new CustomKeyboard.OnKeyboardStateChangedListener() {
            @Override
            public void OnDisplay(View v, KeyboardView ky) {

            }

            @Override
            public void OnHide(KeyboardView ky) {

            }
        };

        // Binds the custom keyboard to the view with id translate_keyboard_view. The touch
        // listener shows or hides it when in Hindi-to-English mode.
        mCustomKeyboard = new CustomKeyboard(TranslatorActivity.this, R.id.translate_keyboard_view, mKeyboardStateChangeListener );


        selectTranslateLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Swapping the direction clears both the input and the output, so text in one
                // language is never left under the other language's labels.
                inputEditText.setText("");
                outputTextView.setText("");
                inputEditText.requestFocus();
                if( englishToHindi == true)
                {
                    englishSpeech = false;
                    englishToHindi = false;
                    SetHindiToEnglishHeader();
                    // Hindi input uses the custom keyboard, so the system keyboard is forced
                    // hidden and closed here.
                    TranslatorActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
                }
                else if( englishToHindi == false)
                {
                    englishSpeech = true;
                    englishToHindi = true;
                    SetEnglishToHindiHeader();
                    // Back in English mode the system keyboard is used, so a visible custom
                    // keyboard is hidden.
                    if(mCustomKeyboard.isCustomKeyboardVisible())
                    mCustomKeyboard.hideCustomKeyboard();

                }

            }
        });

        inputEditText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops parent views from intercepting touches while the finger is on the input,
                // so the field can be touched without the parent taking the gesture; the block
                // below releases this on ACTION_UP.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch( event.getAction() & MotionEvent.ACTION_MASK){
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                // Keyboard switching runs only when the finger lifts. Returning true there
                // consumes the event, so the EditText's own handling of that ACTION_UP does not
                // run.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if( englishToHindi == true)
                    {
                        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); // here to show keyboard
                        if (imm != null) {
                            // toggleSoftInput flips the system keyboard, so a tap while it is
                            // showing can also close it.
                            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                        }
                        TranslatorActivity.this.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

                    }
                    else {
                        // In Hindi mode each tap toggles the custom keyboard: visible becomes
                        // hidden and hidden becomes visible. In both branches the system keyboard
                        // is closed and the window is set to keep it hidden, so the two keyboards
                        // never show together.
                        if(mCustomKeyboard.isCustomKeyboardVisible())
                            {
                            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
                            try {
                                TranslatorActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
                                TranslatorActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                mCustomKeyboard.hideCustomKeyboard( );
                            }
                            catch (Exception e)
                            {
                                e.toString();
                            }
                        }
                        else
                            {
                            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
                            try {
                                TranslatorActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
                                TranslatorActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                mCustomKeyboard.showCustomKeyboard( v );
                            }
                            catch (Exception e)
                            {
                                e.toString();
                            }
                        }
                        // A last hide using the touched view's own window token.
                        if( v != null) {
                            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }
                    }
                     return true;
                }
                return false;
            }
        });

        translateButtonLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Both the system and custom keyboards are closed before translating, so the
                // output and progress animation are not covered.
                View view = TranslatorActivity.this.getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow((view.getWindowToken()), 0);
                }
                if(mCustomKeyboard != null)
                {
                    mCustomKeyboard.hideCustomKeyboard( );
                }

                if( englishToHindi == true ) {
                    fromCode = "en";
                    toCode = "hi";
                }
                else {
                    fromCode = "hi";
                    toCode = "en";
                }

                View focusView = null;
                boolean cancel = false;

                inputText = inputEditText.getText().toString();

                // TextUtils.isEmpty is true only for null or length 0, so whitespace-only input
                // passes and is counted. Empty input shows the required-field error and starts no
                // request.
                if (TextUtils.isEmpty(inputText)) {
                    inputEditText.setError(AppConstants.error_field_require);
                    focusView = inputEditText;
                    cancel = true;
                }
                if (cancel) {
                    // Empty input; focus the field with the error.
                    focusView.requestFocus();
                } else {
                    /*==Daily Chaeracter Count Increase*/
                    dailyCharacterCount = StoredPreferencesValue.getDailyTranslateCharacterCount( TranslatorActivity.this );
                    // The per-day total grows before any request is made, so a request that fails
                    // later is still counted. Example: a stored 120 plus "Hello world" (11
                    // characters) stores 131.
                    int input_count = inputText.length();
                    StoredPreferencesValue.setDailyTranslateCharacterCount( (dailyCharacterCount + input_count) , TranslatorActivity.this );
                    dailyCharacterCount = StoredPreferencesValue.getDailyTranslateCharacterCount( TranslatorActivity.this) ;
                        inputCharacterCount = inputEditText.getText().toString().length();
                        // A new task is created on each tap because an AsyncTask instance can be
                        // executed only once.
                        getRapidKeyTask = new GetRapidKeyTask();
                        getRapidKeyTask.execute();

                }
            }
        });


        inputCopyLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.startAnimation(buttonPushAnimation);
                CopyInputText();
            }
        });

        inputPasteLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.startAnimation(buttonPushAnimation);
                PasteIntoInput();
            }
        });

        inputSpeechLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.startAnimation(buttonPushAnimation);
                EnglishSpeech();
            }
        });

        inputHelpLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.startAnimation(buttonPushAnimation);
                HelpDialog();
            }
        });

        outputLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap on the output area opens the full trimmed translation in a dialog, or
                // shows a toast when there is none.
                String translated_text = outputTextView.getText().toString().trim();
                if(translated_text.length() > 0 ) {
                    ShowTranslationDialog(translated_text);
                }
                else
                    EUGeneralClass.ShowErrorToast(TranslatorActivity.this, "There is no translated text");
            }
        });

        outputCopyLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.startAnimation(buttonPushAnimation);
                String translated_text = outputTextView.getText().toString().trim();
                if(translated_text.length() > 0 ) {
                    CopyAnswerText(translated_text);
                }
                else
                    EUGeneralClass.ShowErrorToast(TranslatorActivity.this, "There is no text to copy!");
            }
        });

        outputShareLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.startAnimation(buttonPushAnimation);
                String translated_text = outputTextView.getText().toString().trim();
                if(translated_text.length() > 0 ) {
                    ShareText();
                }
                else
                    EUGeneralClass.ShowErrorToast(TranslatorActivity.this, "There is no text to share!");
            }
        });

        outputSpeechLayout.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.startAnimation(buttonPushAnimation);
                String translated_text = outputTextView.getText().toString().trim();

                if(translated_text.length() > 0)
                {

                    // ttsManager belongs to StartActivity; while it is null, a tap here does
                    // nothing.
                    if (StartActivity.ttsManager != null)
                    {
                        // The first tap queues the text and the next tap, while it still plays,
                        // stops playback; once playback has ended, a tap queues the text again.
                        if(isSpeaking == true && StartActivity.ttsManager.isSpeaking())
                        {
                            StartActivity.ttsManager.stop();
                            isSpeaking = false;
                        }
                        else
                            {
                            StartActivity.ttsManager.initQueue(translated_text);
                            isSpeaking = true;
                        }
                    }
                }
                else
                    EUGeneralClass.ShowErrorToast(TranslatorActivity.this, "There is no translated text for speak." );
            }
        });
    }

    /**
     * Sets the same English-to-Hindi icons and labels as SetEnglishToHindiHeader.
     */
    private void SetNormalHeader() {
        fromLanguageIcon.setImageResource(R.drawable.ic_translate_english);
        toLanguageIcon.setImageResource(R.drawable.ic_translate_hindi);

        fromLanguageLabel.setText(getResources().getString(R.string.lbl_english));
        toLanguageLabel.setText(getResources().getString(R.string.lbl_hindi));
    }

    private void SetEnglishToHindiHeader() {
        fromLanguageIcon.setImageResource(R.drawable.ic_translate_english);
        toLanguageIcon.setImageResource(R.drawable.ic_translate_hindi);

        fromLanguageLabel.setText(getResources().getString(R.string.lbl_english));
        toLanguageLabel.setText(getResources().getString(R.string.lbl_hindi));
    }

    private void SetHindiToEnglishHeader() {
        fromLanguageIcon.setImageResource(R.drawable.ic_translate_hindi);
        toLanguageIcon.setImageResource(R.drawable.ic_translate_english);

        fromLanguageLabel.setText(getResources().getString(R.string.lbl_hindi));
        toLanguageLabel.setText(getResources().getString(R.string.lbl_english));
    }

    /**
     * Starts the platform speech recognizer in the current input language: "en_US" when
     * englishSpeech is true and "hi_IN" otherwise. It uses the free-form language model.
     */
    private void EnglishSpeech() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        if( englishSpeech == true)
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en_US");
        else
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "hi_IN");

        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

        // Up to five alternatives are requested, but onActivityResult puts only the first into the
        // input.
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);

        // Now just fire the Intent to the Android APIs
        try {
            // Request code 1 is the one onActivityResult checks for. Input and output are cleared
            // as soon as the recognizer launches, before any result comes back.
            startActivityForResult(intent, 1);
            inputEditText.setText("");
            outputTextView.setText(null);
            inputEditText.setSelection(inputEditText.getText().length());
        } catch (ActivityNotFoundException anfe) {
            // Reached when no activity on the device handles the speech recognition intent.
            EUGeneralClass.ShowSuccessToast(TranslatorActivity.this,  "Opps! Your device doesn't support Speech to Text");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Check that it is the SpeechRecognizer returning.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {

            // Put the best match into the input field
            ArrayList<String> matches = data.getStringArrayListExtra(
                    RecognizerIntent.EXTRA_RESULTS);
            inputEditText.setText(matches.get(0));
            inputEditText.setSelection(inputEditText.getText().length());
        }
    }

    @SuppressWarnings("deprecation")
    public void CopyInputText() {
        int api_version = Build.VERSION.SDK_INT;
        String toCopy = inputEditText.getText().toString();
        if( toCopy.length()== 0) {
            EUGeneralClass.ShowSuccessToast(TranslatorActivity.this,  "Nothing to Copy");
        } else {
            if (api_version < Build.VERSION_CODES.HONEYCOMB) {
                android.text.ClipboardManager clip = (android.text.ClipboardManager) TranslatorActivity.this.getSystemService(CLIPBOARD_SERVICE);
                clip.setText(toCopy);
                EUGeneralClass.ShowSuccessToast(TranslatorActivity.this, "Text Copied :" + toCopy);
            } else // api level
            {
                android.content.ClipboardManager clip = (android.content.ClipboardManager) TranslatorActivity.this.getSystemService(CLIPBOARD_SERVICE);
                android.content.ClipData mClip = android.content.ClipData.newPlainText("Clip", toCopy);
                EUGeneralClass.ShowSuccessToast(TranslatorActivity.this, "Text Copied :" + toCopy);
                clip.setPrimaryClip(mClip);
            }
        }
    }

    @SuppressWarnings("deprecation")
    public void CopyAnswerText(String toCopy) {
        //get the last answer

        int api_version = Build.VERSION.SDK_INT;
        String text = toCopy.trim();
        //compatible with both old and new apis
        if (api_version < Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clip = (android.text.ClipboardManager) TranslatorActivity.this.getSystemService(CLIPBOARD_SERVICE);
            clip.setText(text);
            EUGeneralClass.ShowSuccessToast(TranslatorActivity.this, "Text Copied :" + text);
        } else // api level
        {
            android.content.ClipboardManager clip = (android.content.ClipboardManager) TranslatorActivity.this.getSystemService(CLIPBOARD_SERVICE);
            android.content.ClipData mClip = android.content.ClipData.newPlainText("Clip", text);
            EUGeneralClass.ShowSuccessToast(TranslatorActivity.this, "Text Copied :" + text);
            clip.setPrimaryClip(mClip);
        }
    }

    @SuppressWarnings("deprecation")
    public void PasteIntoInput() {
        int api_version = Build.VERSION.SDK_INT;
        String text = "";

        //compatible with both old and new apis
        if (api_version < Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            text = clip.getText().toString();
            inputEditText.append(text);
        } else // api level
        {
            android.content.ClipboardManager clip = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            if (clip.hasPrimaryClip()) {
                android.content.ClipData.Item item = clip.getPrimaryClip().getItemAt(0);
                // A clip that holds a link or an image has no text; coerceToText gives its text form.
                text = item.coerceToText(TranslatorActivity.this).toString();

                inputEditText.append(text);
            } else {
                EUGeneralClass.ShowSuccessToast(TranslatorActivity.this,  "Nothing to Paste");
            }

        }
        inputEditText.setSelection( inputEditText.getText().length() );
    }

    /**
     * Shows the given text in a transparent, title-less dialog; its copy button copies the text
     * through CopyAnswerText and closes the dialog, and cancel only closes it.
     */
    public void ShowTranslationDialog(final String text) {
        final Dialog dialog = new Dialog(TranslatorActivity.this, R.style.TransparentBackground);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_display_translation);

        Button copy_btn = dialog.findViewById(R.id.dialog_translation_btn_copy);
        Button cancel_btn = dialog.findViewById(R.id.dialog_translation_btn_cancel);
        TextView headerLabel = dialog.findViewById(R.id.dialog_translation_txt_header);
        TextView messageLabel = dialog.findViewById(R.id.dialog_translation_txt_message);

        headerLabel.setText( "Translated Text" );
        messageLabel.setText( text ) ;

        copy_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CopyAnswerText( text );
                dialog.dismiss();

            }
        });

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows the Hindi keyboard typing help layout in a dialog with a single OK button that closes
     * it.
     */
    private void HelpDialog() {

        final Dialog dialog = new Dialog(TranslatorActivity.this, R.style.custom_dialog);
        dialog.setContentView(R.layout.hindi_help_keyboard);
        dialog.setTitle("Typing Help");

        Button dialogButton = dialog.findViewById(R.id.dialogButtonOK);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shares plain text built from the app name, a blank line, the trimmed input, the trimmed
     * output, a blank line and the store link. The result is "Name\n\ninput\noutput\n\nlink".
     */
    private void ShareText() {
        String app_title = getResources().getString(R.string.app_name);
        String toShare = inputEditText.getText().toString().trim();
        String status = outputTextView.getText().toString().trim();
        String url = EUGeneralHelper.rate_url + getApplicationContext().getPackageName();
        String shareText = app_title+"\n\n";
        shareText = shareText + toShare+"\n";
        shareText = shareText + status+"\n\n";
        shareText = shareText + url;

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT ,shareText);
        startActivity(Intent.createChooser(share, "Share Via"));
    }

    /**
     * First step of a translation. It posts the md5 key, package name and character count to
     * get_rapid_key_url, stores the returned key in rapidKey and posts message 0, or posts 99 on
     * failure.
     */
    class GetRapidKeyTask extends AsyncTask<Void,Void,Boolean> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            showProgressBar();
        }

        @Override
        protected Boolean doInBackground(Void... uri) {
            String responseString = null;
            JSONObject json = null;
            // try parse the string to a JSON object
            try {
                RestClient client_obj = new RestClient(EUGeneralHelper.get_rapid_key_url);
                client_obj.addParam("app_md5_key", md5Key.trim());
                client_obj.addParam("app_package", packageName.trim());
                client_obj.addParam("char_count", String.valueOf(inputCharacterCount) );

                client_obj.execute(0);
                responseString = client_obj.getResponse();
                // The response carries the API key, so only its presence is logged
                Log.e("Rapid Get Key :", responseString != null ? "received" : "null");

                try {
                    json = new JSONObject(responseString);
                } catch (Exception e) {
                    Log.e("JSON", e.toString());
                }
                if (json == null) {
                    data_handler.sendMessage(data_handler.obtainMessage(99));
                }
                String status_msg = json.optString("message");
                int total_count = json.optInt("total_count");
                JSONArray jsonArray = json.optJSONArray("rapid_key_array");

                if (jsonArray == null) {
                    data_handler.sendMessage(data_handler.obtainMessage(99));
                }
                // Every entry overwrites rapidKeyName and rapidKey, so with two entries in
                // rapid_key_array the second one's key is used.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = jsonArray.optJSONObject(i);
                    rapidKeyName = jsonObj.optString("rapid_key_name");
                    rapidKey = jsonObj.optString("rapid_key");
                }
                // Message 0 makes data_handler start RapidTranslateTask on the UI thread, after
                // rapidKey has been set.
                data_handler.sendMessage(data_handler.obtainMessage(0));
            } catch (Exception e) {
                e.printStackTrace();
                data_handler.sendMessage(data_handler.obtainMessage(99));
            }
            // The returned value is not used; onPostExecute only hides the progress animation.
            return true;

        }

        @Override
        protected void onPostExecute(Boolean result) {
            dismissProgressBar();
        }
    }

    /**
     * Second step. It sends the input text with rapidKey to the translation service and stores one
     * TranslatedData in translatedResults, then posts message 1; errors post 99.
     */
    public class RapidTranslateTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            showProgressBar();
        }

        @Override
        public String doInBackground(String... sUrl) {
            try {
                // Cleared first, so the list holds only this call's result.
                translatedResults.clear();
                // With no key, no request is sent and no message is posted; onPostExecute still
                // hides the progress animation.
                if( rapidKey.length() > 0 ) {
                    String language_pair = fromCode+"-"+toCode;
                    // The text that the translate click read on the UI thread and counted.
                    String inputText = TranslatorActivity.this.inputText.trim();
                    String source = fromCode;
                    String target = toCode;

                    // URLEncoder uses form encoding, so spaces become "+". Example: "Hello world"
                    // from English gives "?from=en&text=Hello+world&to=hi".
                    String url = EUGeneralHelper.rapid_translator_base_url+"?from="+source+"&text="+URLEncoder.encode(inputText, "UTF-8")+"&to="+target;
                    // A new client is built for each request, with 60-second connect, write and
                    // read timeouts.
                    OkHttpClient client = new OkHttpClient.Builder()
                                        .connectTimeout(60, TimeUnit.SECONDS)
                                        .writeTimeout(60, TimeUnit.SECONDS)
                                        .readTimeout(60, TimeUnit.SECONDS)
                                        .build();
                    // The host header and the key header carry the service host and the fetched
                    // rapidKey, both trimmed.
                    Request request = new Request.Builder()
                                .url(url)
                                .get()
                                .addHeader(EUGeneralHelper.rapid_header_host_key, EUGeneralHelper.rapid_host_value.trim())
                                .addHeader(EUGeneralHelper.rapid_header_api_key, rapidKey.trim() )
                                .build();

                    Response response = client.newCall(request).execute();
                    String temp_response = response.body().string();

                    Log.e("Translator Response :",temp_response );
                    JSONObject response_object = null;
                    try{
                        response_object = new JSONObject(temp_response);
                    }catch (Exception e)
                    {
                        Log.e("JSON", e.toString());
                    }

                    if( response_object == null )
                        data_handler.sendMessage(data_handler.obtainMessage(99));

                    // Maps the response fields into TranslatedData; opt* calls give 0 or an empty
                    // string for fields that are absent.
                    TranslatedData translatedData = new TranslatedData();
                    translatedData.status_code = response_object.optInt("status");
                    translatedData.original_text = response_object.optString("original_text").trim();
                    translatedData.from_language_code  = response_object.optString("from");
                    translatedData.to_language_code = response_object.optString("to");
                    translatedData.translated_characters = response_object.optInt("translated_characters");
                    if(response_object.has("translated_text"))
                    {
                        // "translated_text" is an object keyed by the target language code, so for
                        // target "hi" the value under "hi" is taken.
                        JSONObject ob = response_object.getJSONObject("translated_text");
                        if(ob != null)
                        {
                            translatedData.translated_text = ob.optString( target ).trim();
                        }
                    }

                    // The result is added before message 1 is posted, so the handler finds it in
                    // the list.
                    translatedResults.add(translatedData);
                    data_handler.sendMessage(data_handler.obtainMessage(1));
                }

            } catch (Exception e) {
                e.printStackTrace();
                data_handler.sendMessage(data_handler.obtainMessage(99));
            }
            return null;
        }

        @Override
        protected void onPostExecute(String translateData) {
            dismissProgressBar();
        }
    }

     /**
      * Last step, started only after a non-empty translation is shown. It posts the app name,
      * package and inputCharacterCount to rapid_count_register_url; "success" equal to 1 posts
      * message 2, and anything else, including a missing field (optInt gives 0), posts 99.
      */
     class SavedRapidCharacterCountTask extends AsyncTask<Void,Void,Boolean> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            showProgressBar();
        }

         @Override
         protected Boolean doInBackground(Void... uri) {

            String responseString = null;
            JSONObject json = null;
            // try parse the string to a JSON object
            try {
                RestClient client_obj = new RestClient(EUGeneralHelper.rapid_count_register_url);
                client_obj.addParam("app_name", appName);
                client_obj.addParam("app_package", packageName);
                client_obj.addParam("char_count", String.valueOf(inputCharacterCount) );

                client_obj.execute(0);
                responseString = client_obj.getResponse();
                Log.e("Rapid Save Character :",String.valueOf(responseString));

                try {
                    json = new JSONObject(responseString);
                } catch (Exception e) {
                    Log.e("JSON", e.toString());
                }
                if (json == null) {
                    data_handler.sendMessage(data_handler.obtainMessage(99));
                }

                int response = json.optInt("success");
                if( response == 1) {
                    data_handler.sendMessage( data_handler.obtainMessage(2) );
                }
                else
                    data_handler.sendMessage(data_handler.obtainMessage(99));

             } catch (Exception e) {
                e.printStackTrace();
                data_handler.sendMessage(data_handler.obtainMessage(99));
            }
            return true;

        }

        @Override
        protected void onPostExecute(Boolean result) {
            dismissProgressBar();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler data_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Key received: start the translation request.
                case 0:
                    rapidTranslateTask = new RapidTranslateTask();
                    rapidTranslateTask.execute();
                    dismissProgressBar();
                    break;
                // Shows the first result's translation and, when it is non-empty, starts
                // SavedRapidCharacterCountTask; an empty translation shows the translate-error
                // label and no count is reported.
                case 1:
                    if( translatedResults.size() > 0)
                    {
                        translatedText = translatedResults.get(0).translated_text;
                        if(translatedText.length() > 0) {
                            outputTextView.setText(translatedText.trim());
                            savedCharacterCountTask = new SavedRapidCharacterCountTask();
                            savedCharacterCountTask.execute();
                        }
                        else
                            outputTextView.setText( getResources().getString( R.string.lbl_translate_error ));
                    }
                    dismissProgressBar();
                    break;
                // Count registered on the server; only logged.
                case 2:
                    Log.e("Save Character :: ", "Charcter Count Saved Succeessfully...");
                    dismissProgressBar();
                    break;
                // Any failure in the three tasks ends here and only hides the progress animation;
                // the output is left as it was.
                case 99:
                    dismissProgressBar();
                    break;
                default:
                    break;
            }
        }

    };

    public void showProgressBar() {
        progressLottie.setVisibility(View.VISIBLE);
    }

    public void dismissProgressBar() {
        progressLottie.setVisibility(View.GONE);
    }

    /**
     * Returning null means no managed dialog is created for any id.
     */
    @Override
    protected Dialog onCreateDialog(int id) {

        return null;
    }

    /**
     * The ad decision runs on every resume, so changes to the stored flags take effect on return
     * to this screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        AdMobConsent();
    }

    /**
     * Decides ad display from stored FastSave flags. With ads removed or no network, the ad area
     * is hidden. An EEA user without consent set goes through the consent process, and everyone
     * else goes to AdsProcess.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (EUGeneralClass.isOnline(TranslatorActivity.this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false))
                        AdsProcess();
                    else
                        EUGeneralClass.DoConsentProcess(TranslatorActivity.this, translator_activity);
                } else {
                    AdsProcess();
                }
            } else {
                HideViews();
            }
        } else {
            HideViews();
        }
    }

    /**
     * Loads a banner only when GOOGLE_PLAY_STORE_USERS_ONLY is set; otherwise the ad area is
     * hidden.
     */
    private void AdsProcess() {
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false))
            LoadAdMobBannerAd();
        else
            HideViews();
    }

    private void HideViews() {
        adLayout = findViewById(R.id.ad_layout);
        adLayout.setVisibility(View.GONE);
    }

    /**
     * Builds an ad request, replaces whatever is in ad_layout with a new adaptive banner and makes
     * the area visible.
     */
    private void LoadAdMobBannerAd()
    {
        Bundle extras = new Bundle();
        // The AdMob "npa" extra set to "1" asks for non-personalized ads; it is attached only when
        // SHOW_NON_PERSONALIZE_ADS is set.
        extras.putString("npa", "1");

        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }else{
            adRequest = new AdRequest.Builder()
                    .build();
        }
        adLayout = findViewById(R.id.ad_layout);
        adLayout.setVisibility(View.VISIBLE);
        AdView adView = new AdView(TranslatorActivity.this);
        adView.setAdSize( getAdSize() );
        adView.setAdUnitId(EUGeneralHelper.ad_mob_banner_ad_id);
        adView.loadAd(adRequest);
        // A resume replaces the banner that an earlier resume added, so banners do not pile up.
        if (adLayout.getChildCount() > 0) ((AdView) adLayout.getChildAt(0)).destroy();
        adLayout.removeAllViews();
        adLayout.addView(adView);
    }

    /**
     * Returns an anchored adaptive banner size for the current orientation, sized to the full
     * screen width in density-independent pixels.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to dp. Example: 1080 pixels at density 2.625 gives 411.4, truncated to
        // 411.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize( this, adWidth);
    }

    /**
     * The first back press closes a visible custom keyboard; only when it is hidden does back
     * leave the screen through BackScreen.
     */
    @Override
    public void onBackPressed() {
        if (mCustomKeyboard.isCustomKeyboardVisible())
            mCustomKeyboard.hideCustomKeyboard();
        else
            {
            super.onBackPressed();
            BackScreen();
        }
    }

    /**
     * Stops speech that is still playing so it does not continue after the screen closes, then
     * finishes with the exit transition.
     */
    private void BackScreen() {
        if (StartActivity.ttsManager != null) {
            if(StartActivity.ttsManager.isSpeaking())
            {
                StartActivity.ttsManager.stop();
            }
        }
        finish();
        AppConstants.overridePendingTransitionExit(TranslatorActivity.this);
    }

    /**
     * Also stops any playing speech when the activity is destroyed by any other route than the
     * back button.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
        if (StartActivity.ttsManager != null) {
            if(StartActivity.ttsManager.isSpeaking())
            {
                StartActivity.ttsManager.stop();
            }
        }
    }

}
