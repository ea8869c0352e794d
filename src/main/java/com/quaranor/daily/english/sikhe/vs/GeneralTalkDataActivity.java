/*
 * Shows the talk rows for the category chosen on the previous screen, read from the static
 * AppConstants.selected_category_name as both the toolbar title and the database query key.
 * onCreate opens the database, and a background task fetches the rows and posts a message to a
 * main-thread Handler, which attaches the adapter and hides the progress animation. Each onResume
 * reruns the ad decision chain, which here loads both an adaptive banner and an interstitial. Back
 * navigation goes through the interstitial. When one is loaded and the app is at least started,
 * the ad is shown and the screen finishes only when it closes; otherwise the screen finishes at
 * once.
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
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.quaranor.daily.english.sikhe.vs.adapter.GeneralTalkDataAdapter;
import com.quaranor.daily.english.sikhe.vs.classes.GeneralTalkData;

import java.util.ArrayList;

public class GeneralTalkDataActivity extends AppCompatActivity {

    LottieAnimationView progressLottie;

    SQLiteDBQueries dbQueries;
    GeneralTalkDataAdapter adapter;
    GetAllDataTask dataTask;
    RecyclerView recyclerView;
    RelativeLayout adLayout;
    /**
     * Replaced by the query result in the background task and handed to the adapter on the main
     * thread. It stays empty if the query throws before the reassignment.
     */
    ArrayList<GeneralTalkData> talkData = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConstants.overridePendingTransitionEnter(this);
        SetView();
    }

    private void SetView() {
        setContentView(R.layout.activity_learning_data);
        setUpActionBar();

        dbQueries = new SQLiteDBQueries(this);
        // Opened before the task starts because doInBackground queries through dbQueries;
        // onDestroy closes it.
        dbQueries.openToRead();

        progressLottie = findViewById(R.id.learning_data_progress_lottie);
        progressLottie.setVisibility(View.GONE);

        recyclerView = findViewById(R.id.learning_data_recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The task's String result is always null; the rows travel through the talkData field and
        // listHandler.
        dataTask = new GetAllDataTask(); dataTask.execute();

    }

    @SuppressLint("HandlerLeak")
    private Handler listHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Success message. An empty result leaves the RecyclerView without an adapter.
                case 0:
                    Log.e("List Handler Download:-", "Download Success !");
                    if (talkData.size() > 0){
                        adapter = new GeneralTalkDataAdapter( GeneralTalkDataActivity.this, talkData);
                        recyclerView.setAdapter(adapter);
                    }
                    DismissProgressBar();
                    break;
                case 1:
                    Log.e("List Handler Download:-", "Download Failed !");
                    DismissProgressBar();
                    break;
                // Sent when the query throws; only the progress animation is hidden.
                case 99:
                    DismissProgressBar();
                    break;
            }
        }
    };

    private void ShowProgressBar() {
        progressLottie.setVisibility(View.VISIBLE);
    }

    private void DismissProgressBar() {
        progressLottie.setVisibility(View.GONE);
    }

    public class GetAllDataTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            ShowProgressBar();
        }
        @Override
        protected String doInBackground(String... input) {
            try {
                // Clears the previous list, then points the field at the list the query returns
                // for the selected category name. An exception here sends message 99 instead of 0.
                talkData.clear(); talkData = (ArrayList<GeneralTalkData>) dbQueries.getGeneralTalkData(AppConstants.selected_category_name);
                listHandler.sendMessage(listHandler.obtainMessage(0));
            } catch (Exception e) {
                e.printStackTrace();
                listHandler.sendMessage(listHandler.obtainMessage(99));
            }
            return null;
        }

        /**
         * Runs on the main thread after doInBackground and hides the progress animation again,
         * whatever the handler did.
         */
        protected void onPostExecute(String result) {
            dismissProgress(result);
        }

        protected void dismissProgress(String result) {
            DismissProgressBar();
        }

    }

    private void setUpActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        TextView toolbarText = findViewById(R.id.toolbar_title);

        // An empty category name falls back to the fixed title "Vocabulary".
        if (AppConstants.selected_category_name.length() == 0) {
            toolbarText.setText("Vocabulary");
        } else {
            toolbarText.setText(AppConstants.selected_category_name);
        }
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow takes the same path as the back button, so it can also bring up the
        // interstitial.
        if (item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        AdMobConsent();
    }

    @Override
    public void onDestroy() {
        // Closes the database that SetView opened for reading.
        dbQueries.close();
        super.onDestroy();
    }

    /**
     * If ads are removed or there is no network, the ad layout is hidden. An EEA user with no
     * stored consent choice is handed to EUGeneralClass.DoConsentProcess, and nothing is loaded
     * here. All other cases continue to AdsProcess.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (EUGeneralClass.isOnline(this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        AdsProcess();
                    } else {
                        EUGeneralClass.DoConsentProcess(this, this);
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

    private void AdsProcess() {
        // Both ad kinds are requested only when this stored flag is true; with the flag false, no
        // interstitial is requested on this resume.
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
            LoadAdMobBannerAd();
            LoadAdMobInterstitialAd();
        } else {
            HideViews();
        }
    }

    AdRequest adRequest;
    private void HideViews() {
        adLayout = findViewById(R.id.ad_layout);
        adLayout.setVisibility(View.GONE);
    }

    private void LoadAdMobBannerAd() {
        Bundle extras = new Bundle();
        // The "npa" extra set to "1" asks the Google Mobile Ads SDK for non-personalized ads. It
        // is attached only when SHOW_NON_PERSONALIZE_ADS is true.
        extras.putString("npa", "1");

        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS",  false)) {
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        } else {
            adRequest = new AdRequest.Builder().build();
        }

        adLayout = findViewById(R.id.ad_layout);
        adLayout.setVisibility(View.VISIBLE);
        AdView adView = new AdView(this);
        adView.setAdSize(getAdSize());
        adView.setAdUnitId(EUGeneralHelper.ad_mob_banner_ad_id);
        adView.loadAd(adRequest);
        // A resume replaces the banner that an earlier resume added, so banners do not pile up.
        if (adLayout.getChildCount() > 0) ((AdView) adLayout.getChildAt(0)).destroy();
        adLayout.removeAllViews();
        adLayout.addView(adView);
    }

    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Screen width in pixels divided by density gives the width in dp that the adaptive size
        // expects. For example, 720 px at density 2.0 gives 360.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    AdRequest interstitialRequest;
    /**
     * Rebuilt on every resume that reaches AdsProcess, and read by ShowInterstitialAd when the
     * user leaves the screen.
     */
    InterstitialAd interstitialAd;

    private void LoadAdMobInterstitialAd() {
        try {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS",  false)) {
                interstitialRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            } else {
                interstitialRequest = new AdRequest.Builder().build();
            }

            // Each call makes a new InterstitialAd, replacing one loaded on an earlier resume.
            // Until the new one reports isLoaded, back navigation finishes without showing an ad.
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(EUGeneralHelper.ad_mob_interstitial_ad_id);
            interstitialAd.loadAd(interstitialRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                }
                @Override
                public void onAdFailedToLoad(LoadAdError i) {
                    super.onAdFailedToLoad(i);
                }
                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }
                @Override
                public void onAdClosed() {
                    // Closing a shown interstitial is what finishes the screen after
                    // ShowInterstitialAd displayed it.
                    super.onAdClosed();
                    BackScreen();
                }
            });
        } catch (Exception e) {
            // Any exception while building or loading the interstitial is only printed.
            // interstitialAd may then be null or never loaded, so back navigation finishes
            // directly.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so leaving always goes through BackScreen, either at
        // once or after the interstitial closes.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            ShowInterstitialAd();
        } else {
            BackScreen();
        }
    }

    private void ShowInterstitialAd() {
        if (interstitialAd != null) {
            if (interstitialAd.isLoaded()) {
                // The ad is shown only while the whole app process is at least STARTED; otherwise
                // the screen finishes without an ad.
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

    /**
     * Finishes and applies the exit transition from AppConstants. In this class it is the only
     * place the screen finishes itself.
     */
    private void BackScreen() {
        finish();
        AppConstants.overridePendingTransitionExit(this);
    }
}
