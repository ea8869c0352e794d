/*
 * Walks the learning parts of the app from the home screen and checks what each list shows against
 * the rows of the bundled database, using AppTestSupport to open screens and lay lists out. Rows
 * are read by the id of a text view inside each row, so the same list can be checked in English
 * and in Hindi. Speech is checked through Robolectric's TextToSpeech shadow, which records the
 * last engine built and the last text it spoke.
 */
package com.quaranor.daily.english.sikhe.vs;

import static com.quaranor.daily.english.sikhe.vs.AppTestSupport.follow;
import static com.quaranor.daily.english.sikhe.vs.AppTestSupport.open;
import static com.quaranor.daily.english.sikhe.vs.AppTestSupport.rowTexts;
import static com.quaranor.daily.english.sikhe.vs.AppTestSupport.startApp;
import static com.quaranor.daily.english.sikhe.vs.AppTestSupport.tapRow;
import static com.quaranor.daily.english.sikhe.vs.AppTestSupport.waitForTasks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appizona.yehiahd.fastsave.FastSave;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LearningTest {

    /**
     * Finds the list by id on the given screen and lays it out before reading the row texts, so
     * callers need no cast.
     */
    private static List<String> rows(Activity screen, int listId, int textId) {
        return rowTexts(screen.findViewById(listId), textId);
    }

    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString();
    }

    /**
     * Reads only the newest engine, so a screen that builds a fresh engine per click is checked on
     * its latest one.
     */
    private static String lastSpokenText() {
        TextToSpeech lastEngine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        return shadowOf(lastEngine).getLastSpokenText();
    }

    @Test
    public void learningMenuOpensItsFourListsWithTheirRowsFromTheDatabase() {
        // Every list below is opened from the same learning menu, since open clicks a tile and
        // follows only the intent that click queued.
        LearningActivity learning = open(startApp(), R.id.home_rel_learning, LearningActivity.class);

        DailyLearningActivity daily = open(learning, R.id.learning_rel_daily, DailyLearningActivity.class);
        assertEquals(Arrays.asList("Water", "Food", "House"), rows(daily, R.id.daily_rv_words, R.id.data_row_txt_name_english));

        LearningDataActivity etiquette = open(learning, R.id.learning_rel_etiquette, LearningDataActivity.class);
        assertEquals("Rules of Etiquette", title(etiquette));
        List<String> rules = rows(etiquette, R.id.learning_data_recycler_view, R.id.cat_row_txt_name);
        assertEquals(3, rules.size());
        // Only the start of the first rule is checked, so the rest of its wording can change
        // without breaking the test.
        assertTrue(rules.get(0).startsWith("Say \"Please\""));

        LearningDataActivity iAm = open(learning, R.id.learning_rel_i_am, LearningDataActivity.class);
        assertEquals("I am Sentences", title(iAm));
        assertEquals(Arrays.asList("मैं एक छात्र हूँ।", "मैं खुश हूँ।", "मैं स्कूल जा रहा हूँ।"),
                rows(iAm, R.id.learning_data_recycler_view, R.id.data_row_txt_name_hindi));

        // Usable sentences gather the five daily sentence parts.
        LearningDataActivity usable = open(learning, R.id.learning_rel_usable, LearningDataActivity.class);
        assertEquals("Usable Sentences", title(usable));
        List<String> sentences = rows(usable, R.id.learning_data_recycler_view, R.id.data_row_txt_name_english);
        // containsAll fixes neither the order of the ten rows nor the other five sentences.
        assertEquals(10, sentences.size());
        assertTrue(sentences.containsAll(Arrays.asList("Good morning.", "Please wait.", "Open the door.", "I live in Delhi.", "Good night.")));

        // Pressing back on the menu itself is expected to finish it.
        learning.onBackPressed();
        assertTrue(learning.isFinishing());
    }

    @Test
    public void dailyLearningTabsSwitchBetweenWordsAndSentences() {
        LearningActivity learning = open(startApp(), R.id.home_rel_learning, LearningActivity.class);
        DailyLearningActivity daily = open(learning, R.id.learning_rel_daily, DailyLearningActivity.class);
        RecyclerView words = daily.findViewById(R.id.daily_rv_words);
        RecyclerView sentences = daily.findViewById(R.id.daily_rv_sentences);

        // Clicking the sentence tab hides the word list, shows the sentence list in its place and
        // gives the tab text the active colour; the word tab click below reverses both.
        daily.findViewById(R.id.daily_rel_sentence_category).performClick();
        assertEquals(View.GONE, words.getVisibility());
        assertEquals(View.VISIBLE, sentences.getVisibility());
        assertEquals(Arrays.asList("Come here.", "Sit down.", "What is your name?"), rowTexts(sentences, R.id.data_row_txt_name_english));
        TextView sentenceTab = daily.findViewById(R.id.daily_txt_sentence_category);
        assertEquals(daily.getResources().getColor(R.color.cat_active_text_color), sentenceTab.getCurrentTextColor());

        daily.findViewById(R.id.daily_rel_word_category).performClick();
        assertEquals(View.VISIBLE, words.getVisibility());
        assertEquals(View.GONE, sentences.getVisibility());
        assertEquals(daily.getResources().getColor(R.color.cat_in_active_text_color), sentenceTab.getCurrentTextColor());
    }

    @Test
    public void idiomsListShowsItsRows() {
        IdiomsProverbsActivity idioms = open(startApp(), R.id.home_rel_proverbs, IdiomsProverbsActivity.class);
        assertEquals(Arrays.asList("सबके दिन फिरते हैं।", "थोथा चना बाजे घना।", "जैसी करनी वैसी भरनी।"),
                rows(idioms, R.id.proverbs_recycler_view, R.id.data_row_txt_name_hindi));
    }

    @Test
    public void aListOpenedBeforeTheDatabaseIsCopiedShowsNoRowsInsteadOfCrashing() {
        // The screen is built directly rather than through startApp, so StartActivity never runs
        // and the database copy that StartAndHomeTest sees it make has not happened; FastSave is
        // initialised here by hand before the screen is built.
        FastSave.init(RuntimeEnvironment.getApplication());
        IdiomsProverbsActivity idioms = Robolectric.buildActivity(IdiomsProverbsActivity.class).setup().get();
        waitForTasks();
        // With no database the list must have zero rows, and reaching this line shows the screen
        // did not throw.
        assertEquals(0, rows(idioms, R.id.proverbs_recycler_view, R.id.data_row_txt_name_hindi).size());
    }

    @Test
    public void vocabularyCategoryTapListsThatCategorysWords() {
        VocabularyCategoryActivity categories = open(startApp(), R.id.home_rel_vocabulary, VocabularyCategoryActivity.class);
        RecyclerView list = categories.findViewById(R.id.learning_cat_recycler_view);
        assertEquals(Arrays.asList("Fruits", "Colours"), rowTexts(list, R.id.cat_row_txt_name));

        // Position 1 is the second category, so the words screen must be titled Colours and list
        // only that category's words, checked in both languages.
        tapRow(list, 1);
        VocabularyDataActivity words = follow(categories, VocabularyDataActivity.class);
        assertEquals("Colours", title(words));
        assertEquals(Arrays.asList("Red", "Green", "Blue"), rows(words, R.id.learning_data_recycler_view, R.id.data_row_txt_name_english));
        assertEquals(Arrays.asList("लाल", "हरा", "नीला"), rows(words, R.id.learning_data_recycler_view, R.id.data_row_txt_name_hindi));
    }

    @Test
    public void generalTalkCategoryTapListsThatCategorysPhrases() {
        GeneralTalkCategoryActivity categories = open(startApp(), R.id.home_rel_general_talk, GeneralTalkCategoryActivity.class);
        RecyclerView list = categories.findViewById(R.id.learning_cat_recycler_view);
        assertEquals(Arrays.asList("Greetings", "At the Market"), rowTexts(list, R.id.cat_row_txt_name));

        // The second category, At the Market, is tapped, so the phrases screen must show its title
        // and its two phrases, read from the talk row layout's English text view.
        tapRow(list, 1);
        GeneralTalkDataActivity phrases = follow(categories, GeneralTalkDataActivity.class);
        assertEquals("At the Market", title(phrases));
        assertEquals(Arrays.asList("How much is this?", "Please give me one kilo."),
                rows(phrases, R.id.learning_data_recycler_view, R.id.talk_row_txt_name_english));
    }

    @Test
    public void pronunciationSpeaksTheTypedTextAndRefusesEmptyInput() {
        PronunciationActivity pronunciation = open(startApp(), R.id.home_rel_pronounce, PronunciationActivity.class);
        EditText input = pronunciation.findViewById(R.id.pronounce_et_input);

        // Clicking speak with an empty field sets the required-field error and nothing is spoken.
        pronunciation.findViewById(R.id.pronounce_rel_speak).performClick();
        assertEquals(AppConstants.error_field_require, input.getError().toString());
        assertNull(lastSpokenText());

        input.setText("Good morning");
        pronunciation.findViewById(R.id.pronounce_rel_speak).performClick();
        assertEquals("Good morning", lastSpokenText());
    }

    /**
     * Taps a row's speak button twice, then readies the second engine with Hindi available: the
     * first engine is shut down, and the text that the second one speaks is returned.
     */
    private static String spokenByRow(Activity screen, int listId, int position) {
        RecyclerView list = screen.findViewById(listId);
        // Laying the list out first creates the row views that the clicks below reach by child
        // index.
        rowTexts(list, R.id.data_row_txt_name_english);
        list.getChildAt(position).findViewById(R.id.data_row_rel_speak).performClick();
        TextToSpeech firstEngine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The second click must shut the first engine down and build a new one, whose speech waits
        // for its init callback.
        list.getChildAt(position).findViewById(R.id.data_row_rel_speak).performClick();
        assertTrue(shadowOf(firstEngine).isShutdown());
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // Reporting SUCCESS to the new engine's listener makes the screen set the language and
        // speak; the returned text is what that engine recorded.
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return engine.getLastSpokenText();
    }

    @Test
    public void rowSpeakButtonsSpeakTheEnglishAndItsPronunciationInHindi() {
        // Hindi for India is registered as available before any engine is built, so the engines
        // these screens create can switch to it.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("hi", "IN"));
        IdiomsProverbsActivity idioms = open(startApp(), R.id.home_rel_proverbs, IdiomsProverbsActivity.class);
        // Each row speaks its English text, then the words and The Pronunciation is, then its
        // Hindi text; here it is row 1 of the idioms list.
        assertEquals("Empty vessels make much noise. and The Pronunciation is थोथा चना बाजे घना।", spokenByRow(idioms, R.id.proverbs_recycler_view, 1));

        LearningActivity learning = open(startApp(), R.id.home_rel_learning, LearningActivity.class);
        DailyLearningActivity daily = open(learning, R.id.learning_rel_daily, DailyLearningActivity.class);
        assertEquals("Water and The Pronunciation is पानी", spokenByRow(daily, R.id.daily_rv_words, 0));
        // The sentence list is shown before its rows are read, so row 0 gives the first daily
        // sentence.
        daily.findViewById(R.id.daily_rel_sentence_category).performClick();
        assertEquals("Come here. and The Pronunciation is यहाँ आओ।", spokenByRow(daily, R.id.daily_rv_sentences, 0));
        LearningDataActivity iAm = open(learning, R.id.learning_rel_i_am, LearningDataActivity.class);
        assertEquals("I am a student. and The Pronunciation is मैं एक छात्र हूँ।", spokenByRow(iAm, R.id.learning_data_recycler_view, 0));
    }
}
