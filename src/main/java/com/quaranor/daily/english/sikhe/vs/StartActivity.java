/*
 * Runs once per launch, on the main thread, in a fixed order. FastSave is initialised before
 * anything saves through it. Then the bundled database is opened and closed, the installer check
 * is saved and the shared TTSManager is replaced. Both reminder services are started, and
 * HomeActivity is opened before this activity finishes.
 */
package com.quaranor.daily.english.sikhe.vs;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.appizona.yehiahd.fastsave.FastSave;
import com.quaranor.daily.english.sikhe.vs.Database.SQLiteDBQueries;
import com.quaranor.daily.english.sikhe.vs.firebase.EveningNotifyService;
import com.quaranor.daily.english.sikhe.vs.firebase.MorningNotifyService;

/**
 * The launcher. Sets the app up, opens HomeActivity and finishes. Notification taps open it again,
 * so every step is safe to run twice.
 */
public class StartActivity extends AppCompatActivity {

    /**
     * Static so that other screens can reach one engine; it outlives this activity, which finishes
     * at once.
     */
    public static TTSManager ttsManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FastSave.init(getApplicationContext());

        // Copies the bundled database before any screen opens it; openToRead would otherwise
        // create an empty file first.
        new SQLiteDBQueries(getApplicationContext()).openDataBase().close();

        FastSave.getInstance().saveBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", IsPlayStoreInstall());

        // An engine left over from an earlier launch is shut down before it is replaced, so only
        // one stays bound.
        if (ttsManager != null) {
            ttsManager.shutDown();
        }
        // Built from the application context because the static field outlives this activity.
        ttsManager = new TTSManager(getApplicationContext());

        startService(new Intent(this, MorningNotifyService.class));
        startService(new Intent(this, EveningNotifyService.class));

        startActivity(new Intent(StartActivity.this, HomeActivity.class));
        finish();
    }

    @SuppressWarnings("deprecation")
    private boolean IsPlayStoreInstall() {
        // The constant is compared first, so a null installer name gives false instead of
        // throwing.
        return "com.android.vending".equals(getPackageManager().getInstallerPackageName(getPackageName()));
    }
}
