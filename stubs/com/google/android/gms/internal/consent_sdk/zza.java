// Stand-in for Google's User Messaging Platform (consent SDK), not served here: only the members the app calls.
package com.google.android.gms.internal.consent_sdk;

import android.content.Context;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentFormLoadFailureListener;
import com.google.android.ump.ConsentFormLoadSuccessListener;

/** The SDK's entry point: the app-wide consent information and the form loader. */
public final class zza {
    /** Loads the consent form: it is always there. */
    public static final class FormLoader {
        private final zzj information;

        FormLoader(zzj information) {
            this.information = information;
        }

        public void zzb(ConsentFormLoadSuccessListener success, ConsentFormLoadFailureListener failure) {
            success.onConsentFormLoadSuccess(new ConsentForm(information));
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
        return new FormLoader(information);
    }
}
