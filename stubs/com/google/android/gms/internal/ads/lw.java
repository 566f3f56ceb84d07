// Stand-in for the Mobile Ads SDK (not served here): only the members the app calls.
package com.google.android.gms.internal.ads;

import android.content.Context;

import java.io.IOException;

/** The SDK's paid-event storage; the stand-in stores nothing. */
public final class lw {
    /** The storage's preferences; m removes a key. */
    public static final class Prefs {
        public void m(String key) {
        }
    }

    public final Prefs f = new Prefs();

    public static lw f(Context context) throws IOException {
        return new lw();
    }

    public void g() throws IOException {
    }
}
