// Stand-in for the Mobile Ads SDK (not served here): only the members the app calls.
package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.content.Context;

import app.callbacks.RewardListener;

import com.google.android.gms.ads.rewarded.RewardedAdCallback;

/**
 * A rewarded ad (the SDK's RewardedAd). The stand-in has no ad network: loading always succeeds
 * with an empty ad, and showing it grants a reward of 1 at once, so the app's reward path runs.
 */
public final class id {
    /** The full-screen content state; q is the app's full-screen content callback. */
    public static final class Content {
        public Object q;
    }

    public final Content c = new Content();

    /** Loads a rewarded ad for the ad unit and reports it to callback. */
    public static void a(Context context, String adUnitId, Object request, RewardedAdCallback callback) {
        callback.onLoaded(new id());
    }

    /** Shows the ad in activity; the user earns the reward at once. */
    public void b(Activity activity, RewardListener listener) {
        listener.onRewardEarned(new e5_2(new Wc(1)));
    }
}
