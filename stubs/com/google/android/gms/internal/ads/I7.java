// Stand-in for the Mobile Ads SDK (not served here): only the members the app calls.
package com.google.android.gms.internal.ads;

/** A key of the SDK's feature flags. */
public final class I7 {
    public final String name;

    public I7(String name) {
        this.name = name;
    }
}
