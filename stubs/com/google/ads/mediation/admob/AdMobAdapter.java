// Stand-in for the Mobile Ads SDK's AdMob mediation adapter, not served here: only its name is used
// (as the key of the network extras).
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
