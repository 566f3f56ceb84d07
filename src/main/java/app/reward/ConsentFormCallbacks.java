/*
 * Drives the consent flow for a ConsentState by reacting to consent-info and form-load results. An
 * info update either reports the current status to the state's callback, or, when a form is
 * available and the activity is alive, starts a form load with fresh instances of this class. A
 * loaded form is shown only when the status is 2, through ConsentFormShower, which loads the form
 * again after dismissal; any other status is reported. Both failure paths report null, and a
 * missing or finishing activity ends the flow without calling back.
 */
package app.reward;

import functions.ConsentResultCallback;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentFormLoadFailureListener;
import com.google.android.ump.ConsentFormLoadSuccessListener;
import com.google.android.ump.ConsentInfoUpdateFailureListener;
import com.google.android.ump.ConsentInfoUpdateSuccessListener;
import com.google.android.ump.FormError;

import android.app.Activity;

import com.google.android.gms.internal.consent_sdk.zza;
import com.google.android.gms.internal.consent_sdk.zzj;

import java.lang.ref.WeakReference;


import consent.ConsentState;

import checks.Check;

public final class ConsentFormCallbacks implements ConsentInfoUpdateSuccessListener, ConsentFormLoadSuccessListener, ConsentFormLoadFailureListener, ConsentInfoUpdateFailureListener {
    public final ConsentState owner;

    public ConsentFormCallbacks(ConsentState consentState) {
        this.owner = consentState;
    }

    @Override // userconsent.ConsentFormLoadFailureListener
    public final void onConsentFormLoadFailure(FormError formError) {
        ConsentState consentState = this.owner;
        Check.checkParameterNotNull(consentState, "this$0");
        Check.checkNotNull(formError);
        // A null callback is tolerated, and the failure is then dropped silently.
        ConsentResultCallback consentResultCallback = (ConsentResultCallback) consentState.callback;
        if (consentResultCallback != null) {
            consentResultCallback.onResult(null);
        }
    }

    @Override // userconsent.ConsentFormLoadSuccessListener
    public final void onConsentFormLoadSuccess(ConsentForm consentForm) {
        Activity activity;
        ConsentState consentState = this.owner;
        Check.checkParameterNotNull(consentState, "this$0");
        int consentStatus = ((zzj) consentState.consentInformation).getConsentStatus();
        // Any status other than 2 ends the flow here; for example, status 3 reaches the callback
        // as Integer 3.
        if (consentStatus != 2) {
            ConsentResultCallback consentResultCallback = (ConsentResultCallback) consentState.callback;
            if (consentResultCallback != null) {
                consentResultCallback.onResult(Integer.valueOf(consentStatus));
                return;
            }
            return;
        }
        // The activity is held weakly, so if it has been collected or is finishing, the form is
        // never shown and the callback gets no result.
        Activity current = (Activity) ((WeakReference) consentState.activityRef).get();
        if (current == null || current.isFinishing()) {
            activity = null;
        } else {
            activity = current;
        }
        if (activity != null) {
            consentForm.show(activity, new ConsentFormShower(consentState));
        }
    }

    @Override // userconsent.ConsentInfoUpdateFailureListener
    public final void onConsentInfoUpdateFailure(FormError formError) {
        ConsentState consentState = this.owner;
        Check.checkParameterNotNull(consentState, "this$0");
        Check.checkNotNull(formError);
        // Handled the same way as a form-load failure: the error is checked for null and then
        // discarded.
        ConsentResultCallback consentResultCallback = (ConsentResultCallback) consentState.callback;
        if (consentResultCallback != null) {
            consentResultCallback.onResult(null);
        }
    }

    @Override // userconsent.ConsentInfoUpdateSuccessListener
    public final void onConsentInfoUpdateSuccess() {
        Activity activity;
        ConsentState consentState = this.owner;
        Check.checkParameterNotNull(consentState, "this$0");
        zzj consentInformation = (zzj) consentState.consentInformation;
        consentInformation.getConsentStatus();
        if (consentInformation.isConsentFormAvailable()) {
            Activity current = (Activity) ((WeakReference) consentState.activityRef).get();
            if (current == null || current.isFinishing()) {
                activity = null;
            } else {
                activity = current;
            }
            if (activity != null) {
                // Both slots get an instance of this class, which implements both form-load
                // listeners, so either outcome returns to the methods above.
                ConsentFormCallbacks successCallbacks = new ConsentFormCallbacks(consentState);
                ConsentFormCallbacks failureCallbacks = new ConsentFormCallbacks(consentState);
                zza.zza(activity).zzc().zzb(successCallbacks, failureCallbacks);
                return;
            }
            return;
        }
        // Reached only when no form is available; the status is read again for the report.
        ConsentResultCallback consentResultCallback = (ConsentResultCallback) consentState.callback;
        if (consentResultCallback != null) {
            consentResultCallback.onResult(Integer.valueOf(consentInformation.getConsentStatus()));
        }
    }
}
