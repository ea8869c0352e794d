/*
 * Drives the translator screen against a TranslatorBackend that the test starts for a given
 * package name and stops after each test, so every test gets a fresh backend. translate types
 * text, clicks translate and waits for the background request. pressKey and tapInput send real
 * touch events, so the custom Hindi keyboard reacts as it would to a finger. Assertions read the
 * output view, the backend's per-package character total, the stored daily count, the clipboard,
 * toasts, dialogs and the intents the screen starts.
 */
package com.quaranor.daily.english.sikhe.vs;

import static com.quaranor.daily.english.sikhe.vs.AppTestSupport.open;
import static com.quaranor.daily.english.sikhe.vs.AppTestSupport.startApp;
import static com.quaranor.daily.english.sikhe.vs.AppTestSupport.waitForTasks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.net.Uri;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import backend.TranslatorBackend;

@RunWith(RobolectricTestRunner.class)
public class TranslatorTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private TranslatorBackend backend;
    private TranslatorActivity translator;
    private EditText input;
    private TextView output;

    @Before
    public void openTranslator() throws Exception {
        // Built for the app's own package name, this backend accepts the app; tests that want a
        // refusal restart it for another name.
        backend = new TranslatorBackend(app.getPackageName());
        translator = open(startApp(), R.id.home_rel_translator, TranslatorActivity.class);
        input = translator.findViewById(R.id.translator_et_input);
        output = translator.findViewById(R.id.translator_txt_output);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private void click(int viewId) {
        translator.findViewById(viewId).performClick();
    }

    private void translate(String text) {
        input.setText(text);
        click(R.id.translator_rel_translate);
        // Without this wait, the background request and its result message would still be pending
        // when the caller reads the output.
        waitForTasks();
    }

    /** A finger's tap on the custom keyboard's key with the given code. */
    private void pressKey(int code) {
        KeyboardView keyboardView = translator.findViewById(R.id.translate_keyboard_view);
        // The width is fixed and the height left at most 1200, so the keyboard takes its own
        // height and the key rectangles below match what it draws.
        keyboardView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST));
        keyboardView.layout(0, 0, 1080, keyboardView.getMeasuredHeight());
        for (Keyboard.Key key : keyboardView.getKeyboard().getKeys()) {
            // Only a key's first code is compared, so a key with several codes is found by its
            // primary one.
            if (key.codes[0] == code) {
                // Aims at the key's centre, shifted by the view's padding because key positions
                // are relative to the keyboard's content area.
                float x = keyboardView.getPaddingLeft() + key.x + key.width / 2f;
                float y = keyboardView.getPaddingTop() + key.y + key.height / 2f;
                long now = SystemClock.uptimeMillis();
                keyboardView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                keyboardView.onTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
                return;
            }
        }
        throw new AssertionError("no key " + code);
    }

    private void tapInput() {
        long now = SystemClock.uptimeMillis();
        // Down then up at 5,5 lands inside the field and reads as a tap, which is what brings up
        // the custom keyboard.
        input.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        input.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void englishTranslatesToHindiAndTheBackendCountsTheInput() {
        translate("I eat food");
        assertEquals("मैं खाना भोजन", output.getText().toString());
        assertEquals(10, backend.total(app.getPackageName()));
    }

    @Test
    public void hindiTypedOnTheCustomKeyboardTranslatesToEnglishAfterTheSwap() {
        // Swapping the languages makes Hindi the input language, and only then does tapping the
        // field show the custom keyboard.
        click(R.id.translator_rel_select_translate);
        assertEquals("Hindi", ((TextView) translator.findViewById(R.id.translator_lbl_from_lang)).getText().toString());
        tapInput();
        KeyboardView keyboardView = translator.findViewById(R.id.translate_keyboard_view);
        assertEquals(View.VISIBLE, keyboardView.getVisibility());

        pressKey('घ');                          // first layout
        pressKey(CustomKeyboard.CodeNextKeyBrd);
        pressKey('र');                          // second layout
        assertEquals("घर", input.getText().toString());

        click(R.id.translator_rel_translate);
        waitForTasks();
        assertEquals("home", output.getText().toString());
    }

    @Test
    public void emptyInputSetsTheFieldErrorAndCallsNothing() {
        translate("");
        assertEquals(AppConstants.error_field_require, input.getError().toString());
        // Empty input stops before the daily count is touched or any request reaches the backend.
        assertEquals(0, StoredPreferencesValue.getDailyTranslateCharacterCount(app));
        assertEquals(0, backend.total(app.getPackageName()));
    }

    private void restartBackendFor(String packageName) throws Exception {
        backend.stop();
        backend = new TranslatorBackend(packageName);
    }

    @Test
    public void noKeyLeavesTheOutputAsItWasAndARefusedKeyGivesAnEmptyTranslation() throws Exception {
        // A backend started for another package name gives the app no key, so the click leaves the
        // earlier output untouched.
        restartBackendFor("another.package");
        output.setText("earlier");
        translate("good morning");
        assertEquals("earlier", output.getText().toString());

        restartBackendFor(app.getPackageName());
        // With the backend for the app's own package the request succeeds, and the app keeps the
        // key it was handed.
        translate("good");
        assertEquals("अच्छा", output.getText().toString());

        // The key handed out above is not one that this backend handed out.
        restartBackendFor("another.package");
        translate("good morning");
        // This time a key is sent and refused, which shows the error label instead of leaving the
        // output as it was.
        assertEquals(app.getString(R.string.lbl_translate_error), output.getText().toString());
        // The new backend has counted nothing for the app's package, since the refused request is
        // not counted.
        assertEquals(0, backend.total(app.getPackageName()));
    }

    @Test
    public void dailyCountAddsTheInputLengthAndStartsAgainOnANewDate() {
        translate("good");
        translate("I eat food");
        assertEquals(14, StoredPreferencesValue.getDailyTranslateCharacterCount(app));

        // An older stored date makes the next launch see a new day, so the count resets to 0 and
        // today's date is stored.
        StoredPreferencesValue.setLastSavedDate("01-01-2000", app);
        translator = open(startApp(), R.id.home_rel_translator, TranslatorActivity.class);
        assertEquals(0, StoredPreferencesValue.getDailyTranslateCharacterCount(app));
        assertEquals(EUGeneralClass.current_date, StoredPreferencesValue.getLastSavedDate(app));
    }

    @Test
    public void keyboardDeletesClearsSwitchesLayoutsAndHides() {
        click(R.id.translator_rel_select_translate);
        tapInput();
        KeyboardView keyboardView = translator.findViewById(R.id.translate_keyboard_view);
        Keyboard firstLayout = keyboardView.getKeyboard();
        pressKey('क');
        pressKey('ख');
        // Delete removes only the last character, and clear then empties the field.
        pressKey(CustomKeyboard.CodeDelete);
        assertEquals("क", input.getText().toString());
        pressKey(CustomKeyboard.CodeClear);
        assertEquals("", input.getText().toString());

        pressKey(CustomKeyboard.CodeNextKeyBrd);
        // Next swaps in a different Keyboard object and previous brings back the very first one,
        // checked by identity.
        assertFalse(firstLayout == keyboardView.getKeyboard());
        pressKey(CustomKeyboard.CodePrevKeyBrd);
        assertTrue(firstLayout == keyboardView.getKeyboard());

        pressKey(CustomKeyboard.CodeHide);
        assertEquals(View.GONE, keyboardView.getVisibility());

        // Back closes the keyboard first, and leaves the screen only when it is closed.
        tapInput();
        translator.onBackPressed();
        assertEquals(View.GONE, keyboardView.getVisibility());
        assertFalse(translator.isFinishing());
        translator.onBackPressed();
        assertTrue(translator.isFinishing());
    }

    @Test
    public void inputCopyAndPasteGoThroughTheClipboard() {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        click(R.id.translator_rel_input_copy);
        // With nothing typed and nothing copied yet, copy and paste only show toasts.
        assertEquals("Nothing to Copy", ShadowToast.getTextOfLatestToast());
        click(R.id.translator_rel_input_paste);
        assertEquals("Nothing to Paste", ShadowToast.getTextOfLatestToast());

        input.setText("water");
        click(R.id.translator_rel_input_copy);
        assertEquals("water", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(R.id.translator_rel_input_paste);
        // Paste appends the clip to the existing text rather than replacing it.
        assertEquals("waterwater", input.getText().toString());

        // A clip that holds only a URI is pasted as the URI's text.
        clipboard.setPrimaryClip(ClipData.newRawUri("link", Uri.parse("https://example.com/page")));
        click(R.id.translator_rel_input_paste);
        assertEquals("waterwaterhttps://example.com/page", input.getText().toString());
    }

    @Test
    public void outputToolsShowTheirToastsWhenEmpty() {
        click(R.id.translator_rel_output);
        assertEquals("There is no translated text", ShadowToast.getTextOfLatestToast());
        click(R.id.translator_rel_output_copy);
        assertEquals("There is no text to copy!", ShadowToast.getTextOfLatestToast());
        click(R.id.translator_rel_output_share);
        assertEquals("There is no text to share!", ShadowToast.getTextOfLatestToast());
        click(R.id.translator_rel_output_speech);
        assertEquals("There is no translated text for speak.", ShadowToast.getTextOfLatestToast());
        // None of the clicks on empty output opens the enlarge dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void outputIsCopiedSharedEnlargedAndSpoken() {
        translate("good friend");
        String hindi = "अच्छा दोस्त";
        assertEquals(hindi, output.getText().toString());

        click(R.id.translator_rel_output_copy);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(hindi, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(R.id.translator_rel_output_share);
        // Share goes through a chooser, so the send intent is read from the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(translator).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the app name, a blank line, the input, the translation on its own
        // line, a blank line, then the rating link ending in the package name.
        assertEquals(app.getString(R.string.app_name) + "\n\ngood friend\n" + hindi + "\n\n"
                + EUGeneralHelper.rate_url + app.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));

        // Emptying the clipboard first means the translation found on it afterwards was put there
        // by the dialog's copy button, not by the earlier copy.
        clipboard.setPrimaryClip(ClipData.newPlainText("Clip", ""));
        click(R.id.translator_rel_output);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(hindi, ((TextView) dialog.findViewById(R.id.dialog_translation_txt_message)).getText().toString());
        dialog.findViewById(R.id.dialog_translation_btn_copy).performClick();
        // Copying from the dialog also dismisses it.
        assertFalse(dialog.isShowing());
        assertEquals(hindi, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(R.id.translator_rel_output_speech);
        assertEquals(hindi, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    @Test
    public void speechInputListensInTheInputLanguageAndTypesTheBestMatch() {
        click(R.id.translator_rel_input_speech);
        // English input makes the recognizer listen in en_US, and after the swap it listens in
        // hi_IN.
        assertEquals("en_US", shadowOf(translator).getNextStartedActivity().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

        click(R.id.translator_rel_select_translate);
        click(R.id.translator_rel_input_speech);
        Intent recognizer = shadowOf(translator).getNextStartedActivity();
        assertEquals("hi_IN", recognizer.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        ArrayList<String> matches = new ArrayList<>(Arrays.asList("घर", "घड़ी"));
        shadowOf(translator).receiveResult(recognizer, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, matches));
        // Of the returned matches only the first, the best one, is typed into the field.
        assertEquals("घर", input.getText().toString());
    }

    @Test
    public void speechInputWithoutARecognizerSaysSoAndHelpShowsTheTypingHelp() {
        // checkActivities makes Robolectric fail any start that has no activity to handle the
        // intent, as on a device without a speech recognizer, so the screen must show its toast
        // instead of crashing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(R.id.translator_rel_input_speech);
        assertEquals("Opps! Your device doesn't support Speech to Text", ShadowToast.getTextOfLatestToast());

        click(R.id.translator_rel_input_help);
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        // The help dialog closes on its OK button.
        help.findViewById(R.id.dialogButtonOK).performClick();
        assertFalse(help.isShowing());
    }
}
