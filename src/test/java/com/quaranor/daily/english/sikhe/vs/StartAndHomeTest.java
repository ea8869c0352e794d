/*
 * Checks that the launcher flow reaches the home screen with the bundled database copied into the
 * app's database folder, and that each home tile opens its own screen.
 */
package com.quaranor.daily.english.sikhe.vs;

import static com.quaranor.daily.english.sikhe.vs.AppTestSupport.open;
import static com.quaranor.daily.english.sikhe.vs.AppTestSupport.startApp;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartAndHomeTest {

    @Test
    public void startOpensHomeAndCopiesTheBundledDatabase() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(startApp() != null);
        // getDatabasePath gives a File whose length is 0 when it does not exist, so a positive
        // length shows the copy was written.
        assertTrue(app.getDatabasePath(AppConstants.DATABASE_NAME).length() > 0);
    }

    @Test
    public void homeTilesOpenTheirScreensAndBackLeaves() {
        HomeActivity home = startApp();
        // Each click is made on the same home screen and checked against the single intent it
        // queued, so a tile wired to the wrong screen fails at its own line.
        open(home, R.id.home_rel_translator, TranslatorActivity.class);
        open(home, R.id.home_rel_pronounce, PronunciationActivity.class);
        open(home, R.id.home_rel_learning, LearningActivity.class);
        open(home, R.id.home_rel_proverbs, IdiomsProverbsActivity.class);
        open(home, R.id.home_rel_vocabulary, VocabularyCategoryActivity.class);
        open(home, R.id.home_rel_general_talk, GeneralTalkCategoryActivity.class);
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
