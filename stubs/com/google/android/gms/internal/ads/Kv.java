// Stand-in for the Mobile Ads SDK (not served here): only the members the app calls.
package com.google.android.gms.internal.ads;

public final class Kv {
    private Kv() {
    }

    /** Checks a state precondition. */
    public static void f0(boolean condition) {
        if (!condition) {
            throw new IllegalStateException();
        }
    }
}
