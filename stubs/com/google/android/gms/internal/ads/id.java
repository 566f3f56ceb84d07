// Stand-in for the Mobile Ads SDK (not served here): only the members the app calls.
package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.content.Context;

import app.callbacks.RewardListener;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;

/**
 * A rewarded ad (the SDK's RewardedAd). There is no ad network here: loading always reports that
 * no ad was found (the SDK's "no fill", code 3), so no ad is ever shown and no reward is given.
 */
public final class id {
    /** The SDK's code for "the request succeeded, but no ad was returned". */
    public static final int ERROR_CODE_NO_FILL = 3;

    /** The full-screen content state; q is the app's full-screen content callback. */
    public static final class Content {
        public com.google.android.gms.ads.FullScreenContentCallback q;
    }

    public final Content c = new Content();

    /** Loads a rewarded ad for the ad unit: without an ad network, none is found. */
    public static void a(Context context, String adUnitId, Object request, RewardedAdCallback callback) {
        callback.onLoadFailed(new LoadAdError(ERROR_CODE_NO_FILL, "No ad to show."));
    }

    /** Shows the ad in activity. The stand-in never loads one, so there is nothing to show or to reward. */
    public void b(Activity activity, RewardListener listener) {
    }
}
