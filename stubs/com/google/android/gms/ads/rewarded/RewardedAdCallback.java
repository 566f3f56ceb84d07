// Stand-in for the Mobile Ads SDK (not served here): only the members the app calls.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

/** Told the outcome of loading a rewarded ad (the SDK's RewardedAdLoadCallback). */
public abstract class RewardedAdCallback {
    public void onLoaded(Object rewardedAd) {
    }

    public void onLoadFailed(LoadAdError loadAdError) {
    }
}
