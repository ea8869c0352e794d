/*
 * Lists the general-talk categories from the local SQLite database and opens the talk screen for
 * the one tapped. onCreate builds the view, opens the database for reading and starts a background
 * task that loads the category list. That task posts a message to a main-thread Handler, which
 * attaches the adapter and hides the progress animation. A tap stores the chosen category name in
 * the shared AppConstants.selected_category_name, which the next screen reads. Each onResume
 * reruns the ad decision chain, which either shows an adaptive banner in ad_layout or hides that
 * layout, and onDestroy closes the database opened in SetView.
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
import com.quaranor.daily.english.sikhe.vs.adapter.GeneralTalkCategoryAdapter;
import com.quaranor.daily.english.sikhe.vs.adapter.RecyclerClickListener;
import com.quaranor.daily.english.sikhe.vs.classes.GeneralTalkCategoryData;

import java.util.ArrayList;

public class GeneralTalkCategoryActivity extends AppCompatActivity {

    LottieAnimationView progressLottie;

    SQLiteDBQueries dbQueries;
    GeneralTalkCategoryAdapter adapter;
    GetAllDataTask dataTask;
    RecyclerView recyclerView;
    Animation buttonAnimation;
    RelativeLayout adLayout;
    /**
     * Holds the loaded categories. The background task replaces this reference with the query
     * result, and the tap handler indexes it by adapter position, so position i matches the i-th
     * row shown.
     */
    ArrayList<GeneralTalkCategoryData> categories = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConstants.overridePendingTransitionEnter(this);
        SetView();

    }

    private void SetView() {
        setContentView(R.layout.activity_learning_category);
        setUpActionBar();

        // Loaded once here and replayed on whichever row view is tapped in onItemClick.
        buttonAnimation = AnimationUtils.loadAnimation (this, R.anim.button_push);

        dbQueries = new SQLiteDBQueries(this);
        // Must be open before the task starts, since doInBackground queries through dbQueries.
        dbQueries.openToRead();

        progressLottie = findViewById(R.id.learning_cat_progress_lottie);
        // Starts hidden; onPreExecute shows it on the main thread before the query runs.
        progressLottie.setVisibility(View.GONE);

        recyclerView = findViewById(R.id.learning_cat_recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Runs the query off the main thread. The rows arrive through the categories field and
        // listHandler, not through the task's return value, which is always null.
        dataTask = new GetAllDataTask(); dataTask.execute();

        recyclerView.addOnItemTouchListener(new RecyclerClickListener(this, recyclerView, new RecyclerClickListener.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int i) {
            view.startAnimation(buttonAnimation);
            // The name must be stored before startActivity, because GeneralTalkDataActivity reads
            // this static field in its own onCreate to pick its title and its rows.
            AppConstants.selected_category_name = categories.get(i).talk_category_name;
            Log.e("Talk Cat :", AppConstants.selected_category_name);
            startActivity(new Intent(GeneralTalkCategoryActivity.this, GeneralTalkDataActivity.class));

        }

        @Override
        public void onItemLongClick(View view, int i) {

            }
        }));

    }

    @SuppressLint("HandlerLeak")
    private Handler listHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent after a successful query. An empty result leaves the RecyclerView with no
                // adapter, so nothing is listed.
                case 0:
                    Log.e("List Handler Download:-", "Download Success !");
                    if (categories.size() > 0){
                        adapter = new GeneralTalkCategoryAdapter( GeneralTalkCategoryActivity.this, categories);
                        recyclerView.setAdapter(adapter);
                    }
                    DismissProgressBar();
                    break;
                case 1:
                    Log.e("List Handler Download:-", "Download Failed !");
                    DismissProgressBar();
                    break;
                // Sent when the query throws; only the progress animation is hidden and no list is
                // shown.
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
                // The old list is cleared first, then the field is pointed at the list the query
                // returned, cast to ArrayList.
                categories.clear(); categories = (ArrayList<GeneralTalkCategoryData>) dbQueries.getGeneralTalkCategory();

                listHandler.sendMessage(listHandler.obtainMessage(0));
            } catch (Exception e) {
                e.printStackTrace();
                listHandler.sendMessage(listHandler.obtainMessage(99));
            }
            return null;
        }

        /**
         * Runs on the main thread after doInBackground and hides the progress animation again,
         * whichever message the handler received.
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
        toolbarText.setText(getResources().getString(R.string.lbl_general_talk));
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        // The title text comes from the custom toolbar_title view set above, so the built-in title
        // is turned off. The up arrow posts android.R.id.home, which onOptionsItemSelected
        // handles.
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
        // The toolbar up arrow takes the same path as the system back button.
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
     * Decides whether to show a banner. If ads are removed or there is no network, the ad layout
     * is hidden. A user flagged as in the EEA with no stored consent choice is handed to
     * EUGeneralClass.DoConsentProcess, and the layout is left as it is. Every other case goes on
     * to AdsProcess.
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
        // A banner is loaded only when this stored flag is true; otherwise the ad layout is
        // hidden.
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
            LoadAdMobBannerAd();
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
        // is attached only when SHOW_NON_PERSONALIZE_ADS is stored as true.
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
        // A fresh AdView is built on every call, that is, on each onResume that reaches this
        // point.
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
        // Converts the screen width from pixels to density-independent units for the adaptive
        // banner size. For example, 1080 px at density 2.75 gives 392.7, which is truncated to
        // 392.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity; BackScreen then calls finish again and applies the exit
        // transition from AppConstants.
        super.onBackPressed();
        BackScreen();
    }
    private void BackScreen() {
        finish();
        AppConstants.overridePendingTransitionExit(this);
    }
}
