// Stand-in for the Mobile Ads SDK (not served here): only the members the app calls; no ad is ever shown.
package com.google.android.gms.internal.ads;

/** A native-ad adapter; nothing to notify without the SDK. */
public class Rj {
    public void B() {
    }
}
