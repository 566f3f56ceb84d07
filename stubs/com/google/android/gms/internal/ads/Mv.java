// Stand-in for the Mobile Ads SDK (not served here): only the members the app calls.
package com.google.android.gms.internal.ads;

/** Hears how long an ad request took: h on success, q on failure. */
public interface Mv {
    void h(int requestType, long startedAt);

    void q(int requestType, long startedAt, String message);
}
