/*
 * Lists the vocabulary entries of the category named in AppConstants.selected_category_name,
 * loaded from the local SQLite database. SetView opens the database and starts GetAllDataTask,
 * whose background query result reaches the UI thread through listHandler, which attaches the
 * adapter and hides the spinner. Each onResume re-runs the ad decision, which either hides the ad
 * area or loads a banner and preloads an interstitial. Pressing back shows that interstitial when
 * ads are enabled, it has loaded and the app is in the foreground, and closing the ad then
 * finishes the activity. In every other case the activity finishes at once.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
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
import com.quaranor.daily.english.sikhe.vs.adapter.VocabularyDataAdapter;
import com.quaranor.daily.english.sikhe.vs.classes.VocabularyData;

import java.util.ArrayList;

public class VocabularyDataActivity extends AppCompatActivity {

    /**
     * Two separate requests are kept because the banner and the interstitial are built
     * independently, each with or without the non-personalised extras.
     */
    AdRequest bannerAdRequest,interstitialAdRequest;
    RelativeLayout adLayout;
    /**
     * Stays null until AdsProcess runs with ads enabled, and is replaced by a new instance on
     * every resume that loads ads. ShowInterstitialAd checks for null first.
     */
    InterstitialAd interstitialAd;

    SQLiteDBQueries dbQueries;

    /**
     * Replaced by the query result for the selected category. The adapter receives this list
     * object once the handler runs.
     */
    ArrayList<VocabularyData> vocabularyList = new ArrayList<>();

    RecyclerView recyclerView;
    LottieAnimationView progressLottie;

    VocabularyDataAdapter adapter;

    GetAllDataTask dataTask;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConstants.overridePendingTransitionEnter(this);
        SetView();
    }

    private void SetView(){
        setContentView(R.layout.activity_learning_data);
        setUpActionBar();

        dbQueries = new SQLiteDBQueries(this);
        // The database must be open before the task starts, since doInBackground queries it
        // immediately.
        dbQueries.openToRead();

        progressLottie = findViewById(R.id.learning_data_progress_lottie);
        progressLottie.setVisibility(View.GONE);

        recyclerView = findViewById(R.id.learning_data_recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        dataTask = new GetAllDataTask();
        dataTask.execute();
    }

    @SuppressLint("HandlerLeak")
    private Handler listHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Log.e("List Handler Download:-","Download Success !");
                    // With no entries for the category, no adapter is set and only the spinner is
                    // hidden.
                    if (vocabularyList.size() > 0){
                        adapter = new VocabularyDataAdapter(VocabularyDataActivity.this,vocabularyList);
                        recyclerView.setAdapter(adapter);
                    }
                    DismissProgressBar();
                    break;
                case 1:
                    Log.e("List Handler Download:-","Download Failed !");
                    DismissProgressBar();
                    break;
                // Posted when the query throws, so the spinner is hidden even though nothing
                // loaded.
                case 99:
                    DismissProgressBar();
                    break;
                default:
                    break;
            }
        }
    };

    public class GetAllDataTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            ShowProgressBar();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                vocabularyList.clear();
                // The category name is whatever the previous screen stored just before starting
                // this activity.
                vocabularyList = (ArrayList<VocabularyData>) dbQueries.getVocabularyData(AppConstants.selected_category_name);
                // Posting to the handler keeps view changes off the worker thread.
                listHandler.sendMessage(listHandler.obtainMessage(0));
            }catch (Exception e) {
                e.printStackTrace();
                listHandler.sendMessage(listHandler.obtainMessage(99));
            }
            // Always returns null. onPostExecute hides the spinner again, which has no further
            // effect once the handler has hidden it.
            return null;
        }

        @Override
        protected void onPostExecute(String message) {
            dismissProgressBar(message);
        }

        protected void dismissProgressBar(String message) {
            DismissProgressBar();
        }
    }

    private void ShowProgressBar(){
        progressLottie.setVisibility(View.VISIBLE);
    }

    private void DismissProgressBar(){
        progressLottie.setVisibility(View.GONE);
    }

    private void setUpActionBar() {
        Toolbar mToolbar = findViewById(R.id.toolbar_actionbar);
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        // An empty name falls back to a fixed "Vocabulary" title. The shared field must not be
        // null here, because length() is called on it.
        if (AppConstants.selected_category_name.length() == 0){
            toolbar_title.setText("Vocabulary");
        }else {
            toolbar_title.setText(AppConstants.selected_category_name);
        }
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        // The custom TextView carries the title, so the default one is turned off.
        actionBar.setDisplayShowTitleEnabled(false);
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
        switch (item.getItemId()) {
            // The up arrow reuses onBackPressed, so it gets the same interstitial handling as the
            // back key.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-evaluated on every resume, which also reloads the banner and the interstitial each
        // time ads are allowed.
        AdMobConsent();
    }

    @Override
    public void onDestroy() {
        // Closes the database that SetView opened for reading.
        dbQueries.close();
        super.onDestroy();
    }

    private void AdMobConsent(){
        // Ads are skipped when removed or offline. EEA users without stored consent are sent to
        // the consent flow, and everyone else reaches AdsProcess.
        if (FastSave.getInstance().getBoolean("REMOVE_ADS",false)) {
            HideViews();
        } else {
            if (EUGeneralClass.isOnline(this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER",false)){
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET",false)) {
                        AdsProcess();
                    }else{
                        EUGeneralClass.DoConsentProcess(this,VocabularyDataActivity.this);
                    }
                }else{
                    AdsProcess();
                }
            } else {
                HideViews();
            }
        }
    }

    private void AdsProcess(){
        boolean isGoogleProductVersion = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false);
        if (isGoogleProductVersion){
            LoadAdMobBannerAd();
            // The interstitial is preloaded here so that it can be ready by the time the user
            // presses back.
            LoadAdMobInterstitialAd();
        }else {
            HideViews();
        }
    }

    private void HideViews(){
        adLayout = findViewById(R.id.ad_layout);
        adLayout.setVisibility(View.GONE);
    }

    private void LoadAdMobBannerAd() {
        Bundle extras = new Bundle();
        // "npa"="1" requests non-personalised ads and is only added when the user chose that
        // option.
        extras.putString("npa", "1");
        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS",false)){
            bannerAdRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }else{
            bannerAdRequest = new AdRequest.Builder()
                    .build();
        }
        adLayout = findViewById(R.id.ad_layout);
        adLayout.setVisibility(View.VISIBLE);
        AdView adView = new AdView(this);
        adView.setAdSize(getAdSize());
        adView.setAdUnitId(EUGeneralHelper.ad_mob_banner_ad_id);
        adView.loadAd(bannerAdRequest);
        // A resume replaces the banner that an earlier resume added, so banners do not pile up.
        if (adLayout.getChildCount() > 0) ((AdView) adLayout.getChildAt(0)).destroy();
        adLayout.removeAllViews();
        adLayout.addView(adView);
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // For example, a 720 px wide screen at density 2.0 gives an ad width of 360 dp.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void LoadAdMobInterstitialAd() {
        // Any exception while building or loading the interstitial is only printed. interstitialAd
        // may then be null or never load, and back navigation finishes directly.
        try {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS",false)){
                interstitialAdRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            }else{
                interstitialAdRequest = new AdRequest.Builder()
                        .build();
            }
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(EUGeneralHelper.ad_mob_interstitial_ad_id);
            interstitialAd.loadAd(interstitialAdRequest);
            // The listener is set after loadAd is called, and its callbacks fire later when
            // loading completes or the ad is shown.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    BackScreen();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // With REMOVE_ADS set, finishing goes straight through BackScreen and the superclass
        // handler is not called. Otherwise leaving waits on the interstitial path.
        if (FastSave.getInstance().getBoolean("REMOVE_ADS",false)) {
            BackScreen();
        } else {
            ShowInterstitialAd();
        }
    }

    /**
     * Each fallback branch finishes immediately. Only the show branch defers finishing to
     * onAdClosed.
     */
    private void ShowInterstitialAd() {
        if (interstitialAd != null) {
            if (interstitialAd.isLoaded()) {
                // ProcessLifecycleOwner reports the app as a whole. At least STARTED means one of
                // its activities is visible, so the ad is only shown while the app is in the
                // foreground.
                if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    interstitialAd.show();
                } else {
                    BackScreen();
                }
            } else {
                BackScreen();
            }
        } else {
            BackScreen();
        }
    }

    private void BackScreen(){
        // finish is followed by the exit transition, so the animation applies to this activity's
        // departure.
        finish();
        AppConstants.overridePendingTransitionExit(this);
    }
}
