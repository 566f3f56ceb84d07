// Stand-in for the Mobile Ads SDK (not served here): only the members the app calls.
package com.google.android.gms.internal.ads;

/** The reward item handed to the reward listener; s is its remote side. */
public final class e5_2 {
    public final Wc s;

    public e5_2(Wc s) {
        this.s = s;
    }
}
