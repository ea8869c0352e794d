/*
 * Shows a home menu of six tiles that each open a learning screen, and puts an optional
 * full-screen ad in front of every tile tap and the back press. A tap stores its destination in
 * currentScreen, then either navigates at once or calls ShowInterstitialAd. NextScreen reads
 * currentScreen to finish the navigation, either right away when no ad can be shown or from the
 * ad's close callback. On every resume, AdMobConsent checks the saved REMOVE_ADS, EEA_USER and
 * ADS_CONSENT_SET flags and connectivity to decide whether to load the banner and interstitial or
 * hide the ad area. Every FastSave flag read here defaults to false when it has never been saved.
 */
package com.quaranor.daily.english.sikhe.vs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

public class HomeActivity extends AppCompatActivity {

    RelativeLayout translatorLayout,pronunciationLayout,learningLayout,
            proverbsLayout,vocabularyLayout,generalTalkLayout,adLayout;

    AdRequest bannerAdRequest,interstitialAdRequest;
    InterstitialAd interstitialAd;

    /**
     * Destination picked by the last tap or back press. NextScreen reads it only after an ad
     * closes or is skipped, so it must be set before ShowInterstitialAd runs. It starts as the
     * back id.
     */
    String currentScreen = "back";

    /**
     * NextScreen compares these ids case-insensitively, and each one maps to exactly one
     * navigation method. A currentScreen value that matches none of them makes NextScreen do
     * nothing.
     */
    String backScreenId = "back", translatorScreenId = "translator_screen",
            pronunciationScreenId = "pronunciation_screen",
            learningScreenId = "learning_screen",
            proverbsScreenId = "idioms_proverbs_screen",
            vocabularyScreenId = "vocabulary_screen",
            generalTalkScreenId = "general_talk_screen";


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConstants.overridePendingTransitionEnter(this);
        SetView();
    }

    private void SetView() {
        setContentView(R.layout.activity_home);

        // -------------- Layouts ---------------
        translatorLayout = findViewById(R.id.home_rel_translator);
        pronunciationLayout = findViewById(R.id.home_rel_pronounce);
        learningLayout = findViewById(R.id.home_rel_learning);
        proverbsLayout = findViewById(R.id.home_rel_proverbs);
        vocabularyLayout = findViewById(R.id.home_rel_vocabulary);
        generalTalkLayout = findViewById(R.id.home_rel_general_talk);

        //------ Click Listeners -----------
        translatorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The destination is stored first because, when an ad is shown, navigation happens
                // only later, in onAdClosed through NextScreen. An ad is tried only when
                // GOOGLE_PLAY_STORE_USERS_ONLY is true and REMOVE_ADS is false; every other
                // combination opens the translator at once.
                currentScreen = translatorScreenId;
                if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                    if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false))
                        ShowInterstitialAd();
                    else
                        TranslatorScreen();
                } else
                    TranslatorScreen();
            }
        });

        // The remaining five tiles repeat the translator tile's logic, each with its own id and
        // screen method.
        pronunciationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentScreen = pronunciationScreenId;
                if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                    if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false))
                        ShowInterstitialAd();
                    else
                        PronunciationScreen();
                } else
                    PronunciationScreen();
            }
        });

        learningLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentScreen = learningScreenId;
                if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                    if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false))
                        ShowInterstitialAd();
                    else
                        LearningScreen();
                } else
                    LearningScreen();
            }
        });

        proverbsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentScreen = proverbsScreenId;
                if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                    if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false))
                        ShowInterstitialAd();
                    else
                        ProverbsScreen();
                } else
                    ProverbsScreen();
            }
        });

        vocabularyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentScreen = vocabularyScreenId;
                if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                    if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false))
                        ShowInterstitialAd();
                    else
                        VocabularyScreen();
                } else
                    VocabularyScreen();
            }
        });

        generalTalkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentScreen = generalTalkScreenId;
                if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                    if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false))
                        ShowInterstitialAd();
                    else
                        GeneralTalkScreen();
                } else
                    GeneralTalkScreen();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume rather than once in onCreate, so ads are shown or hidden again as
        // connectivity and the saved flags change while other screens are open.
        AdMobConsent();
    }

    // ########### Advertisement code Start here ###################

    private void AdMobConsent() {
        // if user selected remove ads then don't show any Ads
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            // user available online show Ads
            if (EUGeneralClass.isOnline(this)) {
                // EEA users get ads only after consent has been recorded. Until then, the consent
                // flow in EUGeneralClass runs instead, and no ad is loaded on this resume.
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        // show ad
                        AdsProcess();
                    } else {
                        // set consent first
                        EUGeneralClass.DoConsentProcess(HomeActivity.this, this);
                    }
                } else {
                    // show ad
                    AdsProcess();
                }
            } else {
                // user offline hide all Ads
                HideViews();
            }
        } else {
            HideViews();
        }
    }

    private void AdsProcess() {
        // Without GOOGLE_PLAY_STORE_USERS_ONLY, neither ad is loaded here, so a tap finds no
        // loaded interstitial and navigates directly.
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
            LoadAdMobBannerRectangleAd();
            LoadAdMobInterstitialAd();
        } else
            HideViews();
    }

    /**
     * Looks the container up on each call because this can run before any load method has assigned
     * adLayout.
     */
    private void HideViews() {
        adLayout = findViewById(R.id.ad_layout);
        adLayout.setVisibility(View.GONE);
    }

    private void LoadAdMobBannerRectangleAd() {

        // Non-Personalize Ad
        Bundle extras = new Bundle();
        extras.putString("npa", "1");

        // The non-personalized extras are attached only when SHOW_NON_PERSONALIZE_ADS is set;
        // otherwise a plain request is built.
        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false))
            bannerAdRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        else
            bannerAdRequest = new AdRequest.Builder().build();

        adLayout = findViewById(R.id.ad_layout);
        adLayout.setVisibility(View.VISIBLE);

        // A new medium-rectangle view is built on each call. Its load starts before it is
        // attached, and any older banner is destroyed before the container is emptied.
        AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        mAdView.setAdUnitId(EUGeneralHelper.ad_mob_banner_rectangle_id);
        mAdView.loadAd(bannerAdRequest);
        // A resume replaces the banner that an earlier resume added, so banners do not pile up.
        if (adLayout.getChildCount() > 0) ((AdView) adLayout.getChildAt(0)).destroy();
        adLayout.removeAllViews();
        adLayout.addView(mAdView);
    }

    //-------------------------- Admob ----------------------------------------//
    private void LoadAdMobInterstitialAd() {
        // Any exception while building or loading the ad is printed and swallowed. Taps still
        // navigate, because ShowInterstitialAd falls back to NextScreen when the ad is null or not
        // loaded.
        try {
            // Non-Personalize Ad
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false))
                interstitialAdRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            else
                interstitialAdRequest = new AdRequest.Builder().build();

            // A fresh ad object replaces the previous one on every resume, so an ad that was
            // already shown is not shown again.
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(EUGeneralHelper.ad_mob_interstitial_ad_id);
            interstitialAd.loadAd(interstitialAdRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    // Code to be executed when an ad request fails.
                    super.onAdFailedToLoad(adError);
                }

                @Override
                public void onAdOpened() {
                    // Code to be executed when the ad is displayed.
                    super.onAdOpened();
                }

                @Override
                public void onAdClosed() {
                    // Code to be executed when the interstitial ad is closed.
                    super.onAdClosed();
                    // Closing the ad completes the navigation the user asked for. Without this
                    // call, a tap or back press that showed an ad would only return to this menu.
                    NextScreen();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //******************** EXIT ******************************
    @Override
    public void onBackPressed() {
        // Unlike the tiles, back tries an ad whenever REMOVE_ADS is false, whatever
        // GOOGLE_PLAY_STORE_USERS_ONLY says. When no ad is loaded, ShowInterstitialAd still
        // reaches BackScreen through NextScreen.
        currentScreen = backScreenId;
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false))
            ShowInterstitialAd();
        else
            BackScreen();
    }

    /**
     * Shows the ad only when it exists, has loaded and the app process is at least STARTED. Each
     * of the three failing cases calls NextScreen at once, so the destination opens without an ad.
     */
    private void ShowInterstitialAd() {
        if (interstitialAd != null) {
            if (interstitialAd.isLoaded()) {
                // Checking the whole process's lifecycle keeps the full-screen ad from appearing
                // while the app is in the background.
                if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    interstitialAd.show();
                } else {
                    NextScreen();
                }
            } else {
                NextScreen();
            }
        } else {
            NextScreen();
        }
    }
    /**
     * Dispatches on currentScreen. For example, after a vocabulary tap and an ad close,
     * currentScreen equals vocabularyScreenId, so VocabularyCategoryActivity starts.
     */
    private void NextScreen() {
        if (currentScreen.equalsIgnoreCase(backScreenId))
            BackScreen();
        else if (currentScreen.equalsIgnoreCase(translatorScreenId))
            TranslatorScreen();
        else if (currentScreen.equalsIgnoreCase(pronunciationScreenId))
            PronunciationScreen();
        else if (currentScreen.equalsIgnoreCase(learningScreenId))
            LearningScreen();
        else if (currentScreen.equalsIgnoreCase(proverbsScreenId))
            ProverbsScreen();
        else if (currentScreen.equalsIgnoreCase(vocabularyScreenId))
            VocabularyScreen();
        else if (currentScreen.equalsIgnoreCase(generalTalkScreenId))
            GeneralTalkScreen();
    }

    private void BackScreen() {
        // The exit transition is applied after finish so that it animates this activity's close.
        finish();
        AppConstants.overridePendingTransitionExit(this);
    }

    private void TranslatorScreen() {
        // Each screen method starts its activity on top of this one without finishing it, so
        // pressing back there returns to the menu.
        Intent intent = new Intent(HomeActivity.this, TranslatorActivity.class);
        startActivity(intent);
    }

    private void PronunciationScreen() {
        Intent intent = new Intent(HomeActivity.this, PronunciationActivity.class);
        startActivity(intent);
    }

    private void LearningScreen() {
        Intent intent = new Intent(HomeActivity.this, LearningActivity.class);
        startActivity(intent);
    }

    private void ProverbsScreen() {
        Intent intent = new Intent(HomeActivity.this, IdiomsProverbsActivity.class);
        startActivity(intent);
    }

    private void VocabularyScreen() {
        Intent intent = new Intent(HomeActivity.this, VocabularyCategoryActivity.class);
        startActivity(intent);
    }

    private void GeneralTalkScreen() {
        Intent intent = new Intent(HomeActivity.this, GeneralTalkCategoryActivity.class);
        startActivity(intent);
    }

}
