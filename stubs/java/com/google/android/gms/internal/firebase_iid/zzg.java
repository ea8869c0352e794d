/*
 * Stand-in for the type of zze's propagator (com.google.android.gms.internal.firebase_iid.zzg),
 * which no served firebase-iid version holds: the four forms that zze calls.
 */
package com.google.android.gms.internal.firebase_iid;

import android.os.Message;

public interface zzg {

    /** The start of a dispatch; the token returned is handed to the failure and end calls. */
    Object zza(zze handler, Message message);

    /** A dispatch that threw. */
    void zza(zze handler, Throwable throwable, Object token);

    /** The end of a dispatch. */
    void zza(zze handler, Message message, Object token);

    /** A send, with the message's due time. */
    void zza(zze handler, Message message, long uptimeMillis);
}
