/*
 * Shows one category of learning content in a vertical list, chosen by
 * AppConstants.selected_learn_category_name, which sets both the toolbar title and which
 * SQLiteDBQueries query runs. onCreate builds the view, opens the database for reading and starts
 * GetAllDataTask. Its background step fills the matching list field and posts a message to
 * listHandler, which on the main thread attaches the matching adapter and hides the Lottie
 * progress view. Each onResume re-runs an ad gate driven by FastSave flags, which either loads a
 * banner and an interstitial or hides the ad layout. Back navigation shows the interstitial when
 * one is ready and otherwise calls BackScreen, which finishes the activity.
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
import com.quaranor.daily.english.sikhe.vs.adapter.EtiquetteRulesAdapter;
import com.quaranor.daily.english.sikhe.vs.adapter.IAmSentencesAdapter;
import com.quaranor.daily.english.sikhe.vs.adapter.UsableSentencesAdapter;
import com.quaranor.daily.english.sikhe.vs.classes.EtiquetteData;
import com.quaranor.daily.english.sikhe.vs.classes.IAmSentencesData;
import com.quaranor.daily.english.sikhe.vs.classes.UsableSentencesData;

import java.util.ArrayList;

public class LearningDataActivity extends AppCompatActivity {

    /**
     * Opened in SetView before the task starts and closed in onDestroy; GetAllDataTask queries it
     * from its worker thread.
     */
    SQLiteDBQueries dbQueries;

    LottieAnimationView progressLottie;
    RecyclerView recyclerView;

    //Adapters
    EtiquetteRulesAdapter etiquetteAdapter;
    /**
     * Only the adapter for the selected category is ever created; the other two stay null.
     */
    IAmSentencesAdapter iAmSentencesAdapter;
    UsableSentencesAdapter usableSentencesAdapter;

    //List
    ArrayList<EtiquetteData> etiquetteList = new ArrayList<>();
    /**
     * The background task replaces these references with the lists the queries return, so the
     * handler must read the fields at message time rather than any earlier copy.
     */
    ArrayList<IAmSentencesData> iAmSentencesList = new ArrayList<>();
    ArrayList<UsableSentencesData> usableSentencesList= new ArrayList<>();

    //Tasks
    GetAllDataTask dataTask;

    //AdMob
    AdRequest bannerAdRequest;
    /**
     * Looked up again in both HideViews and LoadAdMobBannerAd, so whichever runs first works
     * without SetView having set it.
     */
    RelativeLayout adLayout;
    AdRequest interstitialAdRequest;
    /**
     * Null until AdsProcess loads an ad; ShowInterstitialAd treats null as "no ad" and finishes
     * directly.
     */
    InterstitialAd interstitialAd;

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
        // Must happen before dataTask.execute below, because doInBackground reads through this
        // connection.
        dbQueries.openToRead();

        progressLottie = findViewById(R.id.learning_data_progress_lottie);
        // Starts hidden; GetAllDataTask.onPreExecute makes it visible just before the query runs.
        progressLottie.setVisibility(View.GONE);

        recyclerView = findViewById(R.id.learning_data_recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        dataTask = new GetAllDataTask();
        // Returns at once; the result reaches the list only through listHandler, not through the
        // task's return value.
        dataTask.execute();
    }

    //Progress
    private void ShowProgressBar()
    {
        progressLottie.setVisibility(View.VISIBLE);
    }

    private void DismissProgressBar()
    {
        progressLottie.setVisibility(View.GONE);
    }
    //ActionBar
    private void setUpActionBar() {
        Toolbar toolbar=findViewById(R.id.toolbar_actionbar);
        TextView titleView=findViewById(R.id.toolbar_title);
        // If the category matches none of the three headers, the title keeps whatever the layout
        // gives it.
        if (AppConstants.selected_learn_category_name.equalsIgnoreCase(AppConstants.etiquette_header))
        {
            titleView.setText(getResources().getString(R.string.lbl_rules_of_etiquette));
        }
        else if (AppConstants.selected_learn_category_name.equalsIgnoreCase(AppConstants.i_am_header))
        {
            titleView.setText(getResources().getString(R.string.lbl_i_am_sentences));
        }
        else if (AppConstants.selected_learn_category_name.equalsIgnoreCase(AppConstants.usable_sentences_header))
        {
            titleView.setText(getResources().getString(R.string.lbl_usable_sentences));
        }
        setSupportActionBar(toolbar);
        ActionBar actionBar=getSupportActionBar();
        // The built-in title is hidden because the custom TextView set above carries the title.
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
        // The toolbar's up arrow goes through onBackPressed, so it gets the same interstitial
        // handling as the system back key.
        if (item.getItemId()==android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first after onCreate, so the ad gate is checked
        // again and a fresh banner is requested each time the activity returns to the front.
        AdMobConsent();
    }

    @Override
    public void onDestroy() {
        // Closes the database that SetView opened for reading.
        dbQueries.close();
        super.onDestroy();
    }

    /**
     * Ads are removed or the device is offline: hide the ad layout. An EEA user whose consent is
     * not yet recorded goes to EUGeneralClass.DoConsentProcess and gets no ads in this call. All
     * other online users go to AdsProcess.
     */
    private void AdMobConsent()
    {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false))
        {
            if (EUGeneralClass.isOnline(this))
            {
                if (FastSave.getInstance().getBoolean("EEA_USER", false))
                {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false))
                    {
                        AdsProcess();
                    }
                    else
                    {
                        EUGeneralClass.DoConsentProcess(this, this);
                    }
                }
                else
                {
                    AdsProcess();
                }
            }
            else
            {
                HideViews();
            }
        }
        else
        {
            HideViews();
        }
    }

    private void AdsProcess()
    {
        // The flag defaults to false, so ads load only when it has been explicitly stored as true;
        // otherwise the ad layout is hidden.
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false))
        {
            LoadAdMobBannerAd();
            LoadAdMobInterstitialAd();
        }
        else
        {
            HideViews();
        }
    }

    private void HideViews()
    {
        adLayout = findViewById(R.id.ad_layout);
        adLayout.setVisibility(View.GONE);
    }

    private void LoadAdMobBannerAd()
    {
        Bundle extras = new Bundle();
        // The npa extra is built every time but attached to the request only when the
        // non-personalized flag is set.
        extras.putString("npa", "1");
        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false))
        {
            bannerAdRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }
        else
        {
            bannerAdRequest = new AdRequest.Builder().build();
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

    /**
     * Converts the screen width from pixels to dp for the adaptive banner: for example widthPixels
     * 1080 at density 2.625 gives 411.43, which the int cast truncates to 411.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,(int)(adWidthPixels/density));
    }

    private void LoadAdMobInterstitialAd()
    {
        try
        {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false))
            {
                interstitialAdRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            }
            else
            {
                interstitialAdRequest = new AdRequest.Builder().build();
            }
            // Each call makes a new instance, so the interstitial loaded on a later resume
            // replaces the earlier one.
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(EUGeneralHelper.ad_mob_interstitial_ad_id);
            interstitialAd.loadAd(interstitialAdRequest);
            // onAdClosed finishes the activity, so a back press that showed the ad completes only
            // after the user closes it.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    BackScreen();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }
            });
        }
        catch (Exception ex)
        {
            // On failure interstitialAd may still be null, and a later back press then finishes
            // the activity directly.
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // With REMOVE_ADS set no interstitial is attempted and the activity finishes at once.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false))
        {
            ShowInterstitialAd();
        }
        else
        {
            BackScreen();
        }
    }

    private void ShowInterstitialAd()
    {
        if(interstitialAd!=null)
        {
            if(interstitialAd.isLoaded())
            {
                // The ad is shown only while the app process is at least STARTED; otherwise the
                // activity finishes without it.
                if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED))
                {
                    interstitialAd.show();
                }
                else
                {
                    BackScreen();
                }
            }
            else
            {
                BackScreen();
            }
        }
        else
        {
            BackScreen();
        }
    }

    private void BackScreen()
    {
        finish();
        // Runs after finish so the exit animation applies to this activity's closing.
        AppConstants.overridePendingTransitionExit(this);
    }

    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground on a worker, so the
     * background step hands UI work to listHandler. The progress view is hidden both by
     * onPostExecute and by the handler message.
     */
    public class GetAllDataTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            // Show progress
            ShowProgressBar();
        }
        @Override
        protected String doInBackground(String... urls) {
            try{
                if (AppConstants.selected_learn_category_name.equalsIgnoreCase(AppConstants.etiquette_header))
                {
                    etiquetteList.clear();
                    // The cast expects the query to return an ArrayList; any exception here,
                    // including a failed cast, goes to the catch below and sends message 99.
                    etiquetteList = (ArrayList<EtiquetteData>) dbQueries.getEtiquetteData();
                }
                else if (AppConstants.selected_learn_category_name.equalsIgnoreCase(AppConstants.i_am_header))
                {
                    iAmSentencesList.clear();
                    iAmSentencesList = (ArrayList<IAmSentencesData>) dbQueries.getIAmSentences();
                }
                else if (AppConstants.selected_learn_category_name.equalsIgnoreCase(AppConstants.usable_sentences_header))
                {
                    usableSentencesList.clear();
                    usableSentencesList= (ArrayList<UsableSentencesData>) dbQueries.getUsableSentencesData();
                }
                // Message 0 tells the handler the list field for the current category is ready to
                // show.
                listHandler.sendMessage(listHandler.obtainMessage(0));
            }catch(Exception e){
                e.printStackTrace();
                // After an error the handler only hides the progress view, so the list stays
                // empty.
                listHandler.sendMessage(listHandler.obtainMessage(99));
            }
            // The return value reaches onPostExecute, which ignores it.
            return null;
        }
        @Override
        protected void onPostExecute(String response) {
            dismissLoadingBar(response);
        }

        //Dismiss Loading Bar
        protected void dismissLoadingBar(String response) {
            DismissProgressBar();
        }
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates it; this
     * field is initialized during activity construction on the main thread, so handleMessage runs
     * there and may touch views.
     */
    @SuppressLint("HandlerLeak")
    private Handler listHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case 0:
                {
                    Log.e("List Handler Download:-","Download Success !");
                    if (AppConstants.selected_learn_category_name.equalsIgnoreCase(AppConstants.etiquette_header))
                    {
                        // An empty result sets no adapter, so the RecyclerView stays blank while
                        // the progress view is still hidden below.
                        if(etiquetteList.size()>0)
                        {
                            etiquetteAdapter = new EtiquetteRulesAdapter(LearningDataActivity.this, etiquetteList);
                            recyclerView.setAdapter(etiquetteAdapter);
                        }
                    }
                    else if (AppConstants.selected_learn_category_name.equalsIgnoreCase(AppConstants.i_am_header))
                    {
                        if(iAmSentencesList.size()>0)
                        {
                            iAmSentencesAdapter = new IAmSentencesAdapter(LearningDataActivity.this, iAmSentencesList);
                            recyclerView.setAdapter(iAmSentencesAdapter);
                        }
                    }
                    else if (AppConstants.selected_learn_category_name.equalsIgnoreCase(AppConstants.usable_sentences_header))
                    {
                        if(usableSentencesList.size()>0)
                        {
                            usableSentencesAdapter = new UsableSentencesAdapter(LearningDataActivity.this, usableSentencesList);
                            recyclerView.setAdapter(usableSentencesAdapter);
                        }
                    }
                    DismissProgressBar();
                }
                break;

                case 1:
                {
                    Log.e("List Handler Download:-","Download Failed !");
                    DismissProgressBar();
                }
                break;

                // Sent by doInBackground when loading threw; nothing is shown.
                case 99:
                {
                    DismissProgressBar();
                }
                break;
            }
        }
    };
}
