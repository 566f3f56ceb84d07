// Stand-in for Google's User Messaging Platform (consent SDK), not served here: only the members the app calls.
package com.google.android.gms.internal.consent_sdk;

import android.content.Context;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentFormLoadFailureListener;
import com.google.android.ump.ConsentFormLoadSuccessListener;
import com.google.android.ump.FormError;

/** The SDK's entry point: the app-wide consent information and the form loader. */
public final class zza {
    /** Loads the consent form; the stand-in has none, so loading fails. */
    public static final class FormLoader {
        public void zzb(ConsentFormLoadSuccessListener success, ConsentFormLoadFailureListener failure) {
            failure.onConsentFormLoadFailure(new FormError(1, "No consent form available"));
        }
    }

    private static final zza INSTANCE = new zza();
    private final zzj information = new zzj();

    public static zza zza(Context context) {
        return INSTANCE;
    }

    public zzj zzb() {
        return information;
    }

    public FormLoader zzc() {
        return new FormLoader();
    }
}
