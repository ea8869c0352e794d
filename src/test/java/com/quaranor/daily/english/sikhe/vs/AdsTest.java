/*
 * Robolectric tests of the ad layout across the screens. Before each test, the app is marked as
 * installed by the Play Store and FastSave is initialised. The tests then launch through
 * AppTestSupport.startApp and inspect R.id.ad_layout. They cover the banner on a store install and
 * a single child after pause and resume on every ad screen. They also cover the hidden layout when
 * offline or when REMOVE_ADS is set, the consent dialog for an EEA user, and a tile that opens its
 * screen at once when no interstitial is loaded.
 */
package com.quaranor.daily.english.sikhe.vs;

import static com.quaranor.daily.english.sikhe.vs.AppTestSupport.open;
import static com.quaranor.daily.english.sikhe.vs.AppTestSupport.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * The Robolectric application for the current test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The store installed the app, as the Play Store would answer. */
    @Before
    public void installFromThePlayStore() {
        // StartActivity compares the installer name with this value, so this makes
        // GOOGLE_PLAY_STORE_USERS_ONLY true.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        // Initialised here as well, so tests can write FastSave keys before startApp runs
        // StartActivity.
        FastSave.init(app);
    }

    private static ViewGroup adLayout(HomeActivity home) {
        return home.findViewById(R.id.ad_layout);
    }

    private static boolean showsBanner(HomeActivity home) {
        ViewGroup ads = adLayout(home);
        // A banner counts only when the layout is visible and holds exactly one child, and that
        // child is an AdView.
        return ads.getVisibility() == View.VISIBLE && ads.getChildCount() == 1 && ads.getChildAt(0) instanceof AdView;
    }

    @Test
    public void aPlayStoreInstallShowsABannerOnHome() {
        assertTrue(showsBanner(startApp()));
    }

    @Test
    public void eachResumeReplacesTheBannerInsteadOfAddingAnother() {
        startApp();
        List<Class<? extends Activity>> screens = Arrays.asList(HomeActivity.class, TranslatorActivity.class,
                DailyLearningActivity.class, LearningDataActivity.class, IdiomsProverbsActivity.class, VocabularyCategoryActivity.class,
                VocabularyDataActivity.class, GeneralTalkCategoryActivity.class, GeneralTalkDataActivity.class);
        for (Class<? extends Activity> screen : screens) {
            // One pause and resume per screen checks that resuming leaves a single child instead
            // of adding a second.
            Activity resumed = Robolectric.buildActivity(screen).setup().pause().resume().get();
            ViewGroup ads = resumed.findViewById(R.id.ad_layout);
            // The screen's name is the failure message, so a failing assert names the screen.
            assertEquals(screen.getSimpleName(), 1, ads.getChildCount());
        }
        AppTestSupport.waitForTasks();
    }

    @Test
    public void offlineOrWithAdsRemovedTheAdLayoutIsHidden() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, EUGeneralClass.isOnline returns false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(View.GONE, adLayout(startApp()).getVisibility());

        // The network is restored first, so the second check shows that REMOVE_ADS alone hides the
        // layout.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
        assertEquals(View.GONE, adLayout(startApp()).getVisibility());
    }

    @Test
    public void anEeaUserIsAskedForConsentFirstAndTheAnswerIsStored() {
        FastSave.getInstance().saveBoolean("EEA_USER", true);
        HomeActivity home = startApp();
        // No banner yet: the ad layout stays empty while consent is pending.
        assertEquals(0, adLayout(home).getChildCount());

        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(consent.isShowing());
        consent.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs the pending main-looper work, so the click's effects are complete before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false));
        // Answering No stores both keys as true.
        assertTrue(FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false));

        // A second launch, with consent already set, shows the banner.
        assertTrue(showsBanner(startApp()));
    }

    @Test
    public void withNoInterstitialLoadedATileOpensItsScreenAtOnceAndBackLeaves() {
        HomeActivity home = startApp();
        // Tapping the vocabulary tile has to start VocabularyCategoryActivity without showing an
        // interstitial first; back on home then finishes it.
        open(home, R.id.home_rel_vocabulary, VocabularyCategoryActivity.class);
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
