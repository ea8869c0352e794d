/*
 * Starts both alarm-scheduling services whenever any broadcast reaches it, without checking the
 * action; a service that is not yet running schedules its alarm in onCreate.
 */
package com.quaranor.daily.english.sikhe.vs.firebase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.content.ContextCompat;

public class RestartReceiver extends BroadcastReceiver {
    Context context = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("Restart Receiver :: ", "Service Restarted...");
        this.context = context;
        Intent morning_intent = new Intent(this.context, MorningNotifyService.class);
        Intent evening_intent = new Intent(this.context, EveningNotifyService.class);
        // From Oreo a background app cannot start services with startService, so
        // startForegroundService is used there, and older versions use plain startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ContextCompat.startForegroundService(context, morning_intent);
            ContextCompat.startForegroundService(context, evening_intent);
        } else {
            this.context.startService(morning_intent);
            this.context.startService(evening_intent);
        }
    }
}
