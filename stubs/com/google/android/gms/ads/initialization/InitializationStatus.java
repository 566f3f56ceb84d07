// Stand-in for the Mobile Ads SDK (not served here): only the members the app calls.
package com.google.android.gms.ads.initialization;

/** The state of the ad adapters after start; the stand-in has none. */
public interface InitializationStatus {
}
