// Stand-in for the Mobile Ads SDK's stored app settings (not served here): only the members the app calls.
package com.google.android.gms.internal.ads;

/** The SDK's app settings: JSON text e and its last update time f in milliseconds. */
public final class Nd {
    public final String e;
    public final long f;

    public Nd(String json, long lastUpdateMs) {
        this.e = json;
        this.f = lastUpdateMs;
    }
}
