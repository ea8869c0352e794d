/*
 * Shows two tabbed lists, daily words and daily sentences, which are read from a local SQLite
 * database by a background task. The task hands the results to the UI thread through a Handler,
 * which attaches the RecyclerView adapters. Tapping a tab header recolors both headers and swaps
 * which list is visible. On each resume, saved flags and connectivity decide whether to run a
 * consent flow, load a banner and an interstitial, or hide the ad area. Back and toolbar home go
 * through the interstitial when one is loaded and the app is in the foreground, and otherwise
 * finish at once; closing the ad also finishes.
 */
package com.quaranor.daily.english.sikhe.vs;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.quaranor.daily.english.sikhe.vs.Database.SQLiteDBQueries;
import com.quaranor.daily.english.sikhe.vs.adapter.DailySentencesAdapter;
import com.quaranor.daily.english.sikhe.vs.adapter.DailyWordsAdapter;
import com.quaranor.daily.english.sikhe.vs.classes.DailySentencesData;
import com.quaranor.daily.english.sikhe.vs.classes.DailyWordsData;

import java.util.ArrayList;

public class DailyLearningActivity extends AppCompatActivity {

    /**
     * Shown by onPreExecute and hidden by both onPostExecute and the Handler, so it covers the
     * whole background load.
     */
    LottieAnimationView progressLottie;

    /**
     * Opened for reading in SetView before the task starts and closed in onDestroy; doInBackground
     * queries it from a worker thread.
     */
    SQLiteDBQueries dbQueries;
    GetAllDataTask dataTask;

    // Daily words and sentences loaded from the database
    ArrayList<DailyWordsData> dailyWords = new ArrayList<>();
    /**
     * doInBackground replaces both lists rather than refilling them, so adapters are built only
     * from the replacements, after the Handler gets message 0.
     */
    ArrayList<DailySentencesData> dailySentences = new ArrayList<>();

    /**
     * Each category has a clickable header layout, a label and an underline; the three selection
     * methods always set all four together, one active and one inactive.
     */
    RelativeLayout wordCategoryLayout, wordCategoryLine, sentenceCategoryLayout, sentenceCategoryLine;
    TextView wordCategoryText, sentenceCategoryText;

    RecyclerView wordsRecyclerView;
    DailyWordsAdapter wordsAdapter;

    RecyclerView sentencesRecyclerView;
    DailySentencesAdapter sentencesAdapter;

    // Ads Section Start
    RelativeLayout adLayout;
    /**
     * Rebuilt on every resume that loads ads, with the non-personalized extras or without them.
     */
    AdRequest bannerAdRequest, interstitialAdRequest;
    /**
     * Stays null until LoadAdMobInterstitialAd runs; ShowInterstitialAd treats null as no ad and
     * finishes directly.
     */
    InterstitialAd interstitialAd;
    // Ads Section End

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        AppConstants.overridePendingTransitionEnter(this);
        SetView();
    }

    private void SetView(){

        setContentView(R.layout.activity_daily_learning);

        // Must follow setContentView, because the toolbar and its title are looked up in the
        // inflated layout.
        setUpActionBar();

        dbQueries = new SQLiteDBQueries(this);
        // Opened before the task is executed, since doInBackground queries it right away.
        dbQueries.openToRead();

        progressLottie = findViewById(R.id.daily_progress_lottie);
        // Starts hidden; onPreExecute makes it visible once the task begins.
        progressLottie.setVisibility(View.GONE);

        wordCategoryLayout = findViewById(R.id.daily_rel_word_category);
        wordCategoryText = findViewById(R.id.daily_txt_word_category);
        wordCategoryLine = findViewById(R.id.daily_word_category_line);

        sentenceCategoryLayout = findViewById(R.id.daily_rel_sentence_category);
        sentenceCategoryText = findViewById(R.id.daily_txt_sentence_category);
        sentenceCategoryLine = findViewById(R.id.daily_sentence_category_line);

        wordsRecyclerView = findViewById(R.id.daily_rv_words);
        // Item changes do not resize the list, so layout passes can skip measuring the
        // RecyclerView again.
        wordsRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        wordsRecyclerView.setLayoutManager(layoutManager);
        wordsRecyclerView.setItemAnimator(new DefaultItemAnimator());

        sentencesRecyclerView = findViewById(R.id.daily_rv_sentences);
        sentencesRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        sentencesRecyclerView.setLayoutManager(layoutManager2);
        sentencesRecyclerView.setItemAnimator(new DefaultItemAnimator());

        dataTask = new GetAllDataTask();
        // The views above must already be found, because onPreExecute and the Handler touch them
        // as soon as the task runs.
        dataTask.execute();

        // Words is the active tab at start, the same state WordCategorySelect produces.
        NormalVisibility();

        wordCategoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WordCategorySelect();
            }
        });

        sentenceCategoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SentenceCategorySelect();
            }
        });

    }

    /**
     * Activates the words header and list; SentenceCategorySelect is its mirror image.
     */
    private void WordCategorySelect(){
        wordCategoryText.setTextColor(getResources().getColor(R.color.cat_active_text_color));
        wordCategoryLine.setBackgroundResource(R.drawable.cat_active_view_bg);
        sentenceCategoryText.setTextColor(getResources().getColor(R.color.cat_in_active_text_color));
        sentenceCategoryLine.setBackgroundResource(R.drawable.cat_in_active_view_bg);

        wordsRecyclerView.setVisibility(View.VISIBLE);
        sentencesRecyclerView.setVisibility(View.GONE);
    }

    private void SentenceCategorySelect(){
        wordCategoryText.setTextColor(getResources().getColor(R.color.cat_in_active_text_color));
        wordCategoryLine.setBackgroundResource(R.drawable.cat_in_active_view_bg);
        sentenceCategoryText.setTextColor(getResources().getColor(R.color.cat_active_text_color));
        sentenceCategoryLine.setBackgroundResource(R.drawable.cat_active_view_bg);

        wordsRecyclerView.setVisibility(View.GONE);
        sentencesRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the same state as WordCategorySelect and is used once for the initial screen.
     */
    private void NormalVisibility(){
        wordCategoryText.setTextColor(getResources().getColor(R.color.cat_active_text_color));
        wordCategoryLine.setBackgroundResource(R.drawable.cat_active_view_bg);
        sentenceCategoryText.setTextColor(getResources().getColor(R.color.cat_in_active_text_color));
        sentenceCategoryLine.setBackgroundResource(R.drawable.cat_in_active_view_bg);

        wordsRecyclerView.setVisibility(View.VISIBLE);
        sentencesRecyclerView.setVisibility(View.GONE);
    }

    /**
     * onPreExecute shows progress on the UI thread, and doInBackground fetches both lists and
     * posts a result code to listHandler. onPostExecute then hides progress again; the task's
     * result is always null.
     */
    public class GetAllDataTask extends AsyncTask<String, String, String> {

        protected void onPreExecute(){
            ShowProgressBar();
        }

        protected String doInBackground(String... urls){
            try {
                dailyWords.clear();
                dailySentences.clear();

                // The casts throw ClassCastException if the queries return another List type; that
                // lands in the catch and sends 99.
                dailyWords = (ArrayList<DailyWordsData>) dbQueries.getDailyWords();
                dailySentences = (ArrayList<DailySentencesData>) dbQueries.getDailySentences();

                // Message 0 tells the UI-thread Handler that both lists are ready; adapters are
                // set there because views may only be touched on the main thread.
                listHandler.sendMessage(listHandler.obtainMessage(0));
            }catch(Exception e){
                e.printStackTrace();
                // Code 99 only hides progress, so no adapter is attached and both tabs stay empty.
                listHandler.sendMessage(listHandler.obtainMessage(99));
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result){
            // dismissProgress ignores its argument and just hides the animation.
            dismissProgress(result);
        }

        protected void dismissProgress(String urls){
            DismissProgressBar();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler listHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    Log.e("List Handler Download:-", "Download Success !");

                    // An empty result leaves that RecyclerView without an adapter, so its tab
                    // shows nothing.
                    if (dailyWords.size() > 0) {
                        wordsAdapter = new DailyWordsAdapter(DailyLearningActivity.this, dailyWords);
                        wordsRecyclerView.setAdapter(wordsAdapter);
                    }

                    if (dailySentences.size() > 0) {
                        sentencesAdapter = new DailySentencesAdapter(DailyLearningActivity.this, dailySentences);
                        sentencesRecyclerView.setAdapter(sentencesAdapter);
                    }

                    // Progress is hidden here and again in onPostExecute; either may run first,
                    // and both only set it to GONE.
                    DismissProgressBar();
                    break;
                case 1:
                    Log.e("List Handler Download:-", "Download Failed !");
                    DismissProgressBar();
                    break;
                case 99:
                    DismissProgressBar();
                    break;
                default:
                    break;
            }
        }
    };

    private void ShowProgressBar(){
        progressLottie.setVisibility(View.VISIBLE);
    }

    private void DismissProgressBar(){
        progressLottie.setVisibility(View.GONE);
    }

    private void setUpActionBar() {
        Toolbar toolbarActionbar = findViewById(R.id.toolbar_actionbar);
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        // The built-in title is disabled below, so only this custom TextView shows the title.
        toolbarTitle.setText("Daily Words & Sentences");
        setSupportActionBar(toolbarActionbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        // The up arrow reports android.R.id.home, which onOptionsItemSelected routes to
        // onBackPressed.
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int item_id = item.getItemId();

        switch (item_id) {
            case android.R.id.home:
                // Home takes the same path as the back key, so the interstitial logic applies to
                // both.
                onBackPressed();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so ads are decided again whenever the screen returns to the
        // foreground.
        AdMobConsent();
    }

    @Override
    public void onDestroy() {
        // Closes the database that SetView opened for reading.
        dbQueries.close();
        super.onDestroy();
    }

    /**
     * If REMOVE_ADS is set or the device is offline, the ad area is hidden. EEA users without
     * saved consent go to the consent process; every other case goes to AdsProcess.
     */
    private void AdMobConsent(){
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (EUGeneralClass.isOnline(this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        AdsProcess();
                    } else {
                        EUGeneralClass.DoConsentProcess(this, DailyLearningActivity.this);
                    }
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

    private void AdsProcess(){
        // Ads load only when this flag is true; its default of false hides the ad area.
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
            LoadAdMobBannerAd();
            LoadAdMobInterstitialAd();
        } else {
            HideViews();
        }
    }

    private void HideViews() {
        adLayout = findViewById(R.id.ad_layout);
        adLayout.setVisibility(View.GONE);
    }

    private void LoadAdMobBannerAd(){

        // Ads Section Start
        Bundle extras = new Bundle();
        // AdMob reads "npa" set to "1" as a request for non-personalized ads; the bundle is
        // attached only when SHOW_NON_PERSONALIZE_ADS is true.
        extras.putString("npa", "1");

        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
            bannerAdRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        } else {
            bannerAdRequest = new AdRequest.Builder()
                    .build();
        }

        adLayout = findViewById(R.id.ad_layout);
        adLayout.setVisibility(View.VISIBLE);
        AdView adView = new AdView(this);
        // Uses the anchored adaptive size computed from the screen width in dp.
        adView.setAdSize(getAdSize());
        adView.setAdUnitId(EUGeneralHelper.ad_mob_banner_ad_id);
        adView.loadAd(bannerAdRequest);
        // A resume replaces the banner that an earlier resume added, so banners do not pile up.
        if (adLayout.getChildCount() > 0) ((AdView) adLayout.getChildAt(0)).destroy();
        adLayout.removeAllViews();
        adLayout.addView(adView);
        // Ads Section End
    }

    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        // Converts pixels to dp; for example, 1080 px at density 2.625 gives 411 dp.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void LoadAdMobInterstitialAd(){

        try{

            // Ads Section Start
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                interstitialAdRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            } else {
                interstitialAdRequest = new AdRequest.Builder()
                        .build();
            }

            // Each resume creates a new interstitial and drops the reference to the previous one.
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(EUGeneralHelper.ad_mob_interstitial_ad_id);
            interstitialAd.loadAd(interstitialAdRequest);
            // Closing the ad calls BackScreen, so a shown interstitial always ends by finishing
            // the activity.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    BackScreen();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError i) {
                    super.onAdFailedToLoad(i);

                }

                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();

                }
            });
            // Ads Section End

        }catch(Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {

        // With REMOVE_ADS set no ad is tried, and the activity finishes immediately.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            ShowInterstitialAd();
        }else{
            BackScreen();
        }

    }

    private void ShowInterstitialAd(){

        // Ads Section Start
        if (interstitialAd != null) { // Interstitial Ad
            if (interstitialAd.isLoaded()) {
                LifecycleOwner lifecycleOwner = ProcessLifecycleOwner.get();
                Lifecycle lifecycle = lifecycleOwner.getLifecycle();

                // Shows only while the app process is at least STARTED, so an ad is not opened
                // when the app is in the background.
                if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    interstitialAd.show();
                } else {
                    BackScreen();
                }
            }else{
                // An interstitial that has not loaded yet never delays leaving; the activity just
                // finishes.
                BackScreen();
            }
        } else {
            BackScreen();
        }
        // Ads Section End

    }

    private void BackScreen(){
        // The exit transition is applied right after finish, matching the enter transition used in
        // onCreate.
        finish();
        AppConstants.overridePendingTransitionExit(this);
    }

}
