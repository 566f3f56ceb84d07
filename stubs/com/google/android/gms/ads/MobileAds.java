// Stand-in for the Mobile Ads SDK (not served here): only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;

/** The SDK's entry point. There is no ad service here, so there is nothing to start. */
public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context) {
    }

    /** With a completion listener; with nothing to start it is never told. */
    public static void initialize(Context context, Object listener) {
    }
}
