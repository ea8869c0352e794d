/*
 * A single Robolectric test that runs the app's launch path from end to end. It starts
 * TranslatorBackend for the app's package and builds the launcher activity from the package
 * manager's launch intent. It then takes the intent that activity started, builds that screen and
 * prints the text of every visible TextView in it. The backend is stopped in finally, whether or
 * not the launch succeeds.
 */
package com.quaranor.daily.english.sikhe.vs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.TranslatorBackend;

/**
 * The app's start under Robolectric, its host here (README: mvn test -Dtest=AppLauncher): starts
 * the translator backend stand-in, launches the app as Android's launcher would, follows the
 * screen that the launcher activity opens and prints that screen's texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TranslatorBackend backend = new TranslatorBackend(app.getPackageName());
        try {
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // The class comes from the manifest's launcher entry rather than being named, so the
            // test follows whichever activity is declared as the launcher.
            Activity start = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            // The next activity the launcher started, read from its shadow; StartActivity starts
            // HomeActivity.
            Intent next = shadowOf(start).getNextStartedActivity();
            // The screen receives that same intent, so it starts with the extras and component the
            // launcher gave it.
            Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            PrintTexts(screen.getWindow().getDecorView());
        } finally {
            backend.stop();
        }
    }

    private static void PrintTexts(View view) {
        // A hidden view's whole subtree is skipped, because its children are not visible either.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped; buttons and edit fields extend TextView, so their texts print
        // too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Depth-first, so the texts print in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                PrintTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
