// Stand-in for Google's User Messaging Platform (consent SDK), not served here: only the members the app calls.
package com.google.android.ump;

import android.app.Activity;

import com.google.android.gms.internal.consent_sdk.zzj;

/** The consent form. Showing it completes at once as if the user gave consent, then reports the dismissal. */
public final class ConsentForm {
    private final zzj information;

    public ConsentForm(zzj information) {
        this.information = information;
    }

    public void show(Activity activity, ConsentFormDismissedListener listener) {
        information.consentStatus = zzj.OBTAINED;
        listener.onConsentFormDismissed(null);
    }
}
