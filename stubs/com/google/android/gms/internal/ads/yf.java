// Stand-in for the Mobile Ads SDK (not served here): only the members the app calls.
package com.google.android.gms.internal.ads;

public interface yf {
    void x(String str, int i, String str2, boolean z);
}
