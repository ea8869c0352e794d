/*
 * Static helpers that the screens call directly. isOnline asks ConnectivityManager for the active
 * network, and the two toast methods show a short toast. GetCurrentDateTime returns a timestamp
 * and, as a side effect, refreshes the shared current_date field. DoConsentProcess shows a modal
 * yes/no dialog and stores the answer through the FastSave singleton, which StartActivity
 * initialises at launch. The only state these methods share is current_date and the FastSave keys.
 */
package com.quaranor.daily.english.sikhe.vs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.appizona.yehiahd.fastsave.FastSave;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers shared by the screens: network state, toasts, today's date and the ads consent dialog.
 * EEA_USER and REMOVE_ADS are the consent and billing services' answers; nothing here sets them.
 */
public class EUGeneralClass {

    /**
     * Today's date as dd-MM-yyyy, set by GetCurrentDateTime.
     */
    public static String current_date = "";

    /**
     * Returns false both when there is no active network at all (null) and when one exists but is
     * not yet connected, for example while it is still connecting.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static void ShowErrorToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the message as a short toast, in the same way as ShowErrorToast.
     */
    public static void ShowSuccessToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sets current_date to today's date and returns the date and time, dd-MM-yyyy HH:mm:ss.
     */
    public static String GetCurrentDateTime() {
        // One Date feeds both formats, so current_date and the returned stamp always name the same
        // day, even when the call straddles midnight.
        Date now = new Date();
        // Locale.US keeps the digits and separators the same whatever the device locale, so the
        // stored text is identical on every device.
        current_date = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(now);
        return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).format(now);
    }

    /**
     * Asks whether ads may be personalised. Either answer stores ADS_CONSENT_SET; "No" also stores
     * SHOW_NON_PERSONALIZE_ADS, so the screens ask for non-personalised ads from their next resume.
     */
    public static void DoConsentProcess(Context context, Activity activity) {
        // Because of setCancelable(false), the user cannot close the dialog without pressing Yes
        // or No. The dialog is built on the activity, while the title string is read from the
        // context.
        final FastSave fastSave = FastSave.getInstance();
        new AlertDialog.Builder(activity)
                .setTitle(context.getString(R.string.app_name))
                .setMessage("May we show you ads that are personalised for you?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears any earlier No, so personalised ads are requested again.
                        fastSave.saveBoolean("SHOW_NON_PERSONALIZE_ADS", false);
                        fastSave.saveBoolean("ADS_CONSENT_SET", true);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        fastSave.saveBoolean("SHOW_NON_PERSONALIZE_ADS", true);
                        fastSave.saveBoolean("ADS_CONSENT_SET", true);
                    }
                })
                .show();
    }
}
