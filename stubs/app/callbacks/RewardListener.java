// Stand-in for the Mobile Ads SDK (not served here): only the members the app calls.
package app.callbacks;

import com.google.android.gms.internal.ads.e5_2;

/** Told when the user has earned the reward of a rewarded ad (the SDK's OnUserEarnedRewardListener). */
public interface RewardListener {
    void onRewardEarned(e5_2 rewardItem);
}
