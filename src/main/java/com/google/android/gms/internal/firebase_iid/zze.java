/*
 * Handler subclass that reports each message to the static propagator, when one is set, as it is
 * queued and again around its dispatch, and otherwise acts as a plain Handler. Queuing through
 * sendMessageAtTime calls prepare first, and dispatching runs the hook a inside the final
 * dispatchMessage.
 */
package com.google.android.gms.internal.firebase_iid;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.CallSuper;

public class zze extends Handler {
    private static zzg propagator;

    public zze() {
    }

    public zze(Looper looper) {
        super(looper);
    }

    public zze(Looper looper, Callback callback) {
        super(looper, callback);
    }

    public boolean sendMessageAtTime(Message message, long uptimeMillis) {
        prepare(message, uptimeMillis);
        return super.sendMessageAtTime(message, uptimeMillis);
    }

    // Lets the propagator observe the start, any failure and the end of each dispatch.
    public final void dispatchMessage(Message msg) {
        // Read once so the same propagator gets the start, failure and end calls even if the
        // static field changes meanwhile.
        zzg messagePropagator = propagator;
        if (messagePropagator == null) {
            a(msg);
            return;
        }
        Object token = messagePropagator.zza(this, msg);
        try {
            a(msg);
        } catch (Throwable throwable) {
            messagePropagator.zza(this, throwable, token);
            throw throwable;
        } finally {
            messagePropagator.zza(this, msg, token);
        }
    }

    @CallSuper
    protected void a(Message message) {
        super.dispatchMessage(message);
    }

    private final void prepare(Message message, long uptimeMillis) {
        zzg messagePropagator = propagator;
        if (messagePropagator != null) {
            messagePropagator.zza(this, message, uptimeMillis);
        }
    }
}
