/*
 * Shows a list of vocabulary categories read from the local SQLite database and opens the word
 * list for the category the user taps. SetView opens the database, sets up the RecyclerView and
 * starts GetAllDataTask. That task shows the Lottie spinner, queries the categories on a worker
 * thread, then posts a message to listHandler so the adapter is attached on the UI thread. A tap
 * stores the chosen category name in the shared AppConstants.selected_category_name before
 * starting VocabularyDataActivity, which reads that field. Every onResume re-runs the ad decision,
 * which uses FastSave flags, connectivity and consent to either load an adaptive banner or hide
 * the ad area.
 */
package com.quaranor.daily.english.sikhe.vs;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.quaranor.daily.english.sikhe.vs.Database.SQLiteDBQueries;
import com.quaranor.daily.english.sikhe.vs.adapter.RecyclerClickListener;
import com.quaranor.daily.english.sikhe.vs.adapter.VocabularyCategoryAdapter;
import com.quaranor.daily.english.sikhe.vs.classes.VocabularyCategoryData;

import java.util.ArrayList;

public class VocabularyCategoryActivity extends AppCompatActivity {

    /**
     * Rebuilt on each banner load, so it only holds the request from the most recent resume.
     */
    AdRequest adRequest;
    RelativeLayout adLayout;

    /**
     * Opened for reading in SetView and closed in onDestroy, so it is usable for the whole life of
     * the activity.
     */
    SQLiteDBQueries dbQueries;

    /**
     * Replaced wholesale by the background query. The click listener indexes into it by adapter
     * position, so the rows shown and this list must stay the same object.
     */
    ArrayList<VocabularyCategoryData> categories = new ArrayList<>();

    RecyclerView recyclerView;
    LottieAnimationView progressLottie;

    VocabularyCategoryAdapter adapter;

    GetAllDataTask dataTask;

    Animation buttonAnimation;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The enter transition is requested before the layout is set, while the activity is still
        // being created.
        AppConstants.overridePendingTransitionEnter(this);
        SetView();
    }

    private void SetView(){
        setContentView(R.layout.activity_learning_category);
        setUpActionBar();
        buttonAnimation = AnimationUtils.loadAnimation(this, R.anim.button_push);

        dbQueries = new SQLiteDBQueries(this);
        // The database has to be open before the task below runs, because doInBackground queries
        // it straight away.
        dbQueries.openToRead();

        progressLottie = findViewById(R.id.learning_cat_progress_lottie);
        // Starts hidden; onPreExecute makes it visible and the handler or onPostExecute hides it
        // again.
        progressLottie.setVisibility(View.GONE);

        recyclerView =  findViewById(R.id.learning_cat_recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The click listener is attached after the task starts, but taps can only land on rows
        // once the handler has set the adapter, so the list is filled by then.
        dataTask = new GetAllDataTask();
        dataTask.execute();

        recyclerView.addOnItemTouchListener(new RecyclerClickListener(this, recyclerView, new RecyclerClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                view.startAnimation(buttonAnimation);
                // The name has to be stored in the shared field before startActivity, because
                // VocabularyDataActivity reads it in its title and in its query.
                AppConstants.selected_category_name = categories.get(position).vocabulary_category_name;
                Log.e("Vocabulary Cat :",AppConstants.selected_category_name);
                startActivity(new Intent(VocabularyCategoryActivity.this,VocabularyDataActivity.class));
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }

    /**
     * A Handler built without a Looper binds to the thread that creates it. Activity fields are
     * initialised on the main thread, so handleMessage runs where views may be touched.
     */
    @SuppressLint("HandlerLeak")
    private Handler listHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Log.e("List Handler Download:-","Download Success !");
                    // An empty result leaves the RecyclerView without any adapter, so the screen
                    // stays blank apart from the toolbar.
                    if (categories.size() > 0){
                        adapter = new VocabularyCategoryAdapter(VocabularyCategoryActivity.this,categories);
                        recyclerView.setAdapter(adapter);
                    }
                    DismissProgressBar();
                    break;
                case 1:
                    Log.e("List Handler Download:-","Download Failed !");
                    DismissProgressBar();
                    break;
                // Sent when the query throws. It hides the spinner and leaves the list unchanged.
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
            // Runs on the UI thread before doInBackground, so the spinner is visible while the
            // query runs.
            ShowProgressBar();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                categories.clear();
                // The field is pointed at the list the query returns rather than filled in place,
                // so the adapter built later in the handler receives this new list.
                categories = (ArrayList<VocabularyCategoryData>) dbQueries.getVocabularyCategory();
                // The worker thread only posts message 0 and does not touch any views; the adapter
                // is created on the main thread.
                listHandler.sendMessage(listHandler.obtainMessage(0));
            }catch (Exception e) {
                e.printStackTrace();
                listHandler.sendMessage(listHandler.obtainMessage(99));
            }
            // The result is always null. onPostExecute hides the spinner a second time, which
            // changes nothing because it is already GONE.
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
        toolbar_title.setText(getResources().getString(R.string.lbl_vocabulary));
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        // The toolbar uses its own TextView for the title, so the built-in title is switched off
        // to avoid showing two titles.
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
            // The toolbar's up arrow goes through onBackPressed, so it finishes the activity and
            // plays the same exit transition as the back key.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The ad decision is made again on every resume, so flags changed elsewhere, such as a
        // consent answer, take effect when the user returns.
        AdMobConsent();
    }

    @Override
    public void onDestroy() {
        // Closes the database that SetView opened for reading.
        dbQueries.close();
        super.onDestroy();
    }

    /**
     * The order of checks matters. REMOVE_ADS or being offline hides the ad area. An EEA user with
     * no stored consent goes through the consent flow first. Everyone else goes on to AdsProcess.
     */
    private void AdMobConsent(){
        if (FastSave.getInstance().getBoolean("REMOVE_ADS",false)) {
            HideViews();
        } else {
            if (EUGeneralClass.isOnline(this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER",false)){
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET",false)) {
                        AdsProcess();
                    }else{
                        EUGeneralClass.DoConsentProcess(this,VocabularyCategoryActivity.this);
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
        // The flag defaults to false, so unless it has been saved as true the ad area is hidden.
        boolean isGoogleProductVersion = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false);
        if (isGoogleProductVersion){
            LoadAdMobBannerAd();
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
        // The "npa"="1" extras ask AdMob for non-personalised ads. They are only attached when
        // SHOW_NON_PERSONALIZE_ADS is set.
        extras.putString("npa", "1");
        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS",false)){
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }else{
            adRequest = new AdRequest.Builder()
                    .build();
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
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to dp, which the adaptive size call expects. For example, 1080 px at
        // density 2.625 gives 411.43, which is truncated to 411 dp.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public void onBackPressed() {
        // The superclass call finishes the activity. BackScreen then requests the exit transition
        // to go with it.
        super.onBackPressed();
        BackScreen();
    }

    private void BackScreen(){
        finish();
        AppConstants.overridePendingTransitionExit(this);
    }
}
