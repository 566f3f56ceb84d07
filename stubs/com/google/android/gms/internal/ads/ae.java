// Stand-in for the Mobile Ads SDK (not served here): only the members the app calls.
package com.google.android.gms.internal.ads;

public class ae {
    public void d(V3_2 value) {
    }
}
