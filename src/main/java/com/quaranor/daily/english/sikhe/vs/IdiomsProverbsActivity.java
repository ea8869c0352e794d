/*
 * Lists idioms and proverbs read from the local SQLite database and shows a banner ad under the
 * same consent checks as the home menu. SetView opens the database for reading and starts
 * GetAllDataTask. That task runs the query on a background thread and posts a message to
 * listHandler, which was created with the activity on the main thread and attaches the adapter
 * when rows came back. The progress animation is shown in onPreExecute and hidden again by both
 * the handler and onPostExecute. The database stays open until onDestroy closes it.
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
import com.quaranor.daily.english.sikhe.vs.adapter.IdiomsProverbsAdapter;
import com.quaranor.daily.english.sikhe.vs.classes.IdiomsProverbsData;

import java.util.ArrayList;

public class IdiomsProverbsActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    SQLiteDBQueries dbQueries;
    /**
     * The background query replaces this list rather than filling it. The handler reads the field
     * afterwards, so it sees the new list.
     */
    ArrayList<IdiomsProverbsData> idiomsList = new ArrayList<>();
    GetAllDataTask dataTask;
    IdiomsProverbsAdapter adapter;
    LottieAnimationView progressAnimation;
    RelativeLayout adLayout;

    AdRequest bannerAdRequest;
    Animation buttonAnimation;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConstants.overridePendingTransitionEnter(this);
        SetView();
    }

    private void SetView() {
        setContentView(R.layout.activity_idioms_proverbs);
        setUpActionBar();
        buttonAnimation = AnimationUtils.loadAnimation(this, R.anim.button_push);

        dbQueries = new SQLiteDBQueries(this);
        // Opened here and closed only in onDestroy, so the background query can use it at any
        // point while the activity lives.
        dbQueries.openToRead();

        progressAnimation = findViewById(R.id.proverbs_progress_lottie);
        progressAnimation.setVisibility(View.GONE);

        recyclerView = findViewById(R.id.proverbs_recycler_view);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The task runs once per onCreate, so a recreated activity runs a new query.
        dataTask = new GetAllDataTask();
        dataTask.execute();
    }

    private void ShowProgressBar() {
        progressAnimation.setVisibility(View.VISIBLE);
    }

    private void DismissProgressBar() {
        progressAnimation.setVisibility(View.GONE);
    }

    private void setUpActionBar() {
        Toolbar myToolbar = findViewById(R.id.toolbar_actionbar);
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText(getResources().getString(R.string.lbl_idioms_proverbs));
        setSupportActionBar(myToolbar);

        ActionBar ab = getSupportActionBar();
        // The default title is hidden because the toolbar's own TextView carries the title. The up
        // arrow enabled next is handled in onOptionsItemSelected.
        ab.setDisplayShowTitleEnabled(false); // show custom title
        ab.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    //---------------------------- On Back Button Clicked --------------------------//
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow goes through onBackPressed, so it closes the screen with the same
        // exit transition as the back key.
        if (id == android.R.id.home) {
            this.onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecked on every resume. Only a banner is loaded on this screen, never an
        // interstitial.
        AdMobConsent();
    }

    @Override
    public void onDestroy() {
        // Closes the database that SetView opened for reading.
        dbQueries.close();
        super.onDestroy();
    }

    // ########### Advertisement code Start here ###################

    private void AdMobConsent() {
        // if user selected remove ads then don't show any Ads
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            // user available online show Ads
            if (EUGeneralClass.isOnline(this)) {
                // EEA users without recorded consent get the consent flow instead of an ad on this
                // resume.
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        // show ad
                        AdsProcess();
                    } else {
                        // set consent first
                        EUGeneralClass.DoConsentProcess(IdiomsProverbsActivity.this, this);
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
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
            LoadAdMobBannerAd();
        } else
            HideViews();
    }

    private void HideViews() {
        adLayout = findViewById(R.id.ad_layout);
        adLayout.setVisibility(View.GONE);
    }

    private void LoadAdMobBannerAd() {

        // Non-Personalize Ad
        Bundle extras = new Bundle();
        extras.putString("npa", "1");

        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false))
            bannerAdRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        else
            bannerAdRequest = new AdRequest.Builder().build();

        adLayout = findViewById(R.id.ad_layout);
        adLayout.setVisibility(View.VISIBLE);

        AdView mAdView = new AdView(this);
        // Uses an adaptive banner sized to the screen width instead of a fixed size.
        mAdView.setAdSize(getAdSize());
        mAdView.setAdUnitId(EUGeneralHelper.ad_mob_banner_ad_id);
        mAdView.loadAd(bannerAdRequest);
        // A resume replaces the banner that an earlier resume added, so banners do not pile up.
        if (adLayout.getChildCount() > 0) ((AdView) adLayout.getChildAt(0)).destroy();
        adLayout.removeAllViews();
        adLayout.addView(mAdView);
    }

    // For "adaptive" banner ads
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to dp. For example, 1080 px at density 2.75 gives 392.7, which the cast
        // truncates to 392 dp; the anchored adaptive banner height is derived from that width.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public void onBackPressed() {
        // Lets the framework handle back first, then BackScreen finishes and applies the exit
        // transition.
        super.onBackPressed();
        BackScreen();
    }
    private void BackScreen() {
        finish();
        AppConstants.overridePendingTransitionExit(this);
    }

    //******************** AsyncTask To fetch Data *******************
    public class GetAllDataTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            ShowProgressBar();
        }

        @Override
        public String doInBackground(String... params) {
            try {
                // The cleared list is replaced by the query result, cast to ArrayList. Any failure
                // here, including a result that is not an ArrayList, sends message 99 instead of
                // 0.
                idiomsList.clear();
                idiomsList = (ArrayList<IdiomsProverbsData>) dbQueries.getIdiomsProverbs();
                // Sends a message instead of touching views directly, because views cannot be
                // changed from this background thread; the handler builds the adapter on the main
                // thread.
                listHandler.sendMessage(listHandler.obtainMessage(0));
            } catch (Exception e) {
                e.printStackTrace();
                listHandler.sendMessage(listHandler.obtainMessage(99));
            }
            return null;
        }

        protected void onResult(String result) {
            // Hides the animation after the task finishes, alongside the handler's own hide, in
            // whichever order the two run.
            DismissProgressBar();
        }

        @Override
        protected void onPostExecute(String result) {
            onResult(result);
        }
    }

    // -------------------- Handlers to pass message Handlers to UIThread for showing
    @SuppressLint("HandlerLeak")
    private Handler listHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 0 means the query succeeded and 99 means it threw. Every case, including 1, hides
            // the progress animation.
            switch (msg.what) {
                case 0:
                    Log.e("List Handler Download:-", "Download Success !");
                    // With zero rows no adapter is set, so the list stays blank.
                    if (idiomsList.size() > 0) {
                        // init adapter
                        adapter = new IdiomsProverbsAdapter(IdiomsProverbsActivity.this, idiomsList);
                        recyclerView.setAdapter(adapter);
                    }
                    DismissProgressBar();
                    break;

                case 1:
                    Log.e("List Handler Download:-", "Download Failed !");
                    DismissProgressBar();
                    break;

                case 99:
                    DismissProgressBar();
                    break;

            }
        }// END of handleMessage --------
    };// END OF HANDLER -------------------
}
