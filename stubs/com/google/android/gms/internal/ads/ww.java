// Stand-in for the Mobile Ads SDK (not served here): only the members the app calls.
package com.google.android.gms.internal.ads;

/** An overlay event: its code and token. */
public class ww {
    public int a;
    public String b;
}
