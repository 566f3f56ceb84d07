/*
 * Handles dismissal of a consent form shown by ConsentFormCallbacks. A dismissal error reports
 * null to the state's callback. Otherwise the form is loaded again through new
 * ConsentFormCallbacks, so the form keeps reappearing until a load reports a status other than 2,
 * which then reaches the callback.
 */
package app.reward;

import functions.ConsentResultCallback;

import com.google.android.ump.ConsentFormDismissedListener;
import com.google.android.ump.FormError;

import com.google.android.gms.internal.consent_sdk.zza;

import java.lang.ref.WeakReference;

import android.app.Activity;

import consent.ConsentState;

import checks.Check;

public final class ConsentFormShower implements ConsentFormDismissedListener {
    public final ConsentState owner;

    public ConsentFormShower(ConsentState consentState) {
        this.owner = consentState;
    }

    @Override // userconsent.ConsentFormDismissedListener
    public final void onConsentFormDismissed(FormError formError) {
        Activity activity;
        ConsentState consentState = this.owner;
        Check.checkParameterNotNull(consentState, "this$0");
        // Unlike the load-failure handlers, the error is not null-checked here, because null means
        // a normal dismissal.
        if (formError != null) {
            ConsentResultCallback consentResultCallback = (ConsentResultCallback) consentState.callback;
            if (consentResultCallback != null) {
                consentResultCallback.onResult(null);
                return;
            }
            return;
        }
        // If the activity is gone or finishing, the flow stops here and the callback is never
        // called.
        Activity current = (Activity) ((WeakReference) consentState.activityRef).get();
        if (current == null || current.isFinishing()) {
            activity = null;
        } else {
            activity = current;
        }
        if (activity != null) {
            ConsentFormCallbacks successCallbacks = new ConsentFormCallbacks(consentState);
            ConsentFormCallbacks failureCallbacks = new ConsentFormCallbacks(consentState);
            zza.zza(activity).zzc().zzb(successCallbacks, failureCallbacks);
        }
    }
}
