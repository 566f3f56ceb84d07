// Stand-in for the Mobile Ads SDK (not served here): only the members the app calls.
package com.google.android.gms.internal.ads;

public interface T3_2 {
    void g(V3_2 value);
}
