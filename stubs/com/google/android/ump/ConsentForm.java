// Stand-in for Google's User Messaging Platform (consent SDK), not served here: only the members the app calls.
package com.google.android.ump;

import android.app.Activity;

/** The consent form. The stand-in never has one to load, so show only reports a dismissal. */
public final class ConsentForm {
    public void show(Activity activity, ConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(null);
    }
}
