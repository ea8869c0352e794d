/*
 * Checks two helpers directly. GetMD5Info is fed a package installed into Robolectric's package
 * manager with two signatures, and must return a lowercase hex digest of the first one, or an
 * empty string for a package that is not installed. zze is a Handler whose messages go to the
 * callback given at construction; its static propagator field, when set, is told of each send and
 * of the start and end of each dispatch.
 */
package com.quaranor.daily.english.sikhe.vs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.Message;

import com.google.android.gms.internal.firebase_iid.zze;
import com.google.android.gms.internal.firebase_iid.zzg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HandlerAndSignatureTest {

    @Test
    public void md5IsTheFirstSignaturesDigestAndEmptyForAnUnknownPackage() {
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo signed = new PackageInfo();
        signed.packageName = "com.example.signed";
        // Signature(String) reads the text as hex, so the two signatures carry distinct bytes and
        // the expected digest pins down which one is used.
        signed.signatures = new Signature[]{new Signature("0102"), new Signature("03")};
        shadowOf(app.getPackageManager()).installPackage(signed);

        // The digest's first byte, 0x0c, keeps its leading zero.
        assertEquals("0cb988d042a7f28dd5fe2b55b3f5ac7a", GetMD5Info.getMD5Info(app, "com.example.signed"));
        assertEquals("", GetMD5Info.getMD5Info(app, "com.example.unknown"));
    }

    @Test
    public void zzeDispatchesEveryMessageToItsCallbackAndReportsToItsPropagator() throws Exception {
        List<String> events = new ArrayList<>();
        zze handler = new zze(Looper.getMainLooper(), message -> events.add("callback " + message.what));

        handler.sendEmptyMessage(7);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("callback 7"), events);

        // The field is static, so the recorder set here would outlive this test unless the finally
        // block cleared it.
        Field propagator = zze.class.getDeclaredField("propagator");
        propagator.setAccessible(true);
        propagator.set(null, new zzg() {
            public Object zza(zze h, Message m) {
                events.add("start " + m.what);
                return "token";
            }

            public void zza(zze h, Throwable t, Object token) {
                events.add("failure " + token);
            }

            public void zza(zze h, Message m, Object token) {
                events.add("end " + token);
            }

            public void zza(zze h, Message m, long uptimeMillis) {
                events.add("send " + m.what);
            }
        });
        try {
            events.clear();
            handler.sendEmptyMessage(8);
            shadowOf(Looper.getMainLooper()).idle();
            // The start hook returns a token and the end hook must receive that same token, which
            // the expected end token entry proves; the failure hook is never reached because the
            // callback does not throw.
            assertEquals(List.of("send 8", "start 8", "callback 8", "end token"), events);
        } finally {
            propagator.set(null, null);
        }
    }
}
