// Stand-in for Google's User Messaging Platform (consent SDK), not served here: only the members the app calls.
package com.google.android.gms.internal.consent_sdk;

import android.app.Activity;

import com.google.android.ump.ConsentInfoUpdateFailureListener;
import com.google.android.ump.ConsentInfoUpdateSuccessListener;
import com.google.android.ump.RequestParameters;

/**
 * The consent information (the SDK's ConsentInformation). Status codes: 0 unknown, 1 not required,
 * 2 required, 3 obtained. Here consent is required until the consent form has been shown once; the
 * form is always available.
 */
public final class zzj {
    public static final int REQUIRED = 2;
    public static final int OBTAINED = 3;
    public int consentStatus;

    public int getConsentStatus() {
        return consentStatus;
    }

    public boolean isConsentFormAvailable() {
        return true;
    }

    public void requestConsentInfoUpdate(Activity activity, RequestParameters parameters,
            ConsentInfoUpdateSuccessListener success, ConsentInfoUpdateFailureListener failure) {
        if (consentStatus != OBTAINED) {
            consentStatus = REQUIRED;
        }
        success.onConsentInfoUpdateSuccess();
    }
}
