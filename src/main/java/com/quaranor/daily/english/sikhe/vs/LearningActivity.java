/*
 * A menu screen of four tappable layouts. The daily layout opens DailyLearningActivity directly.
 * The other three go through LearningDataScreen, which writes a header constant into the static
 * AppConstants.selected_learn_category_name and only then starts LearningDataActivity, so that
 * write must come before the start. The toolbar's up arrow and the back key both end in
 * BackScreen, which finishes the screen and plays the exit transition set by AppConstants.
 */
package com.quaranor.daily.english.sikhe.vs;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * The learning menu: daily words and sentences, and the three lists that LearningDataActivity
 * shows for the category stored in AppConstants.selected_learn_category_name.
 */
public class LearningActivity extends AppCompatActivity {

    /**
     * Bound in SetView; null until onCreate has run.
     */
    RelativeLayout dailyLayout, etiquetteLayout, iAmLayout, usableLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The entry animation, paired with overridePendingTransitionExit in BackScreen.
        AppConstants.overridePendingTransitionEnter(this);
        SetView();
    }

    private void SetView() {
        setContentView(R.layout.activity_learning);
        setUpActionBar();

        dailyLayout = findViewById(R.id.learning_rel_daily);
        etiquetteLayout = findViewById(R.id.learning_rel_etiquette);
        iAmLayout = findViewById(R.id.learning_rel_i_am);
        usableLayout = findViewById(R.id.learning_rel_usable);

        dailyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LearningActivity.this, DailyLearningActivity.class));
            }
        });

        etiquetteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three lists reuse LearningDataActivity; only the header string passed here
                // differs.
                LearningDataScreen(AppConstants.etiquette_header);
            }
        });

        iAmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LearningDataScreen(AppConstants.i_am_header);
            }
        });

        usableLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LearningDataScreen(AppConstants.usable_sentences_header);
            }
        });
    }

    /**
     * LearningDataActivity reads the category in onCreate, so it is stored before the screen opens.
     */
    private void LearningDataScreen(String categoryName) {
        AppConstants.selected_learn_category_name = categoryName;
        startActivity(new Intent(LearningActivity.this, LearningDataActivity.class));
    }

    private void setUpActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        // The title is shown in the custom toolbar_title view, which is why the action bar's own
        // title is hidden below.
        toolbarTitle.setText(getResources().getString(R.string.lbl_learning));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is non-null here only because setSupportActionBar ran just before
        // it.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates blank_menu; onOptionsItemSelected handles only android.R.id.home.
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow is routed through onBackPressed, so it leaves the screen exactly as the
        // back key does.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // BackScreen runs after super.onBackPressed, so the exit transition is set as the screen
        // closes.
        super.onBackPressed();
        BackScreen();
    }

    private void BackScreen() {
        finish();
        AppConstants.overridePendingTransitionExit(this);
    }
}
