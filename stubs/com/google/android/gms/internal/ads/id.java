// Stand-in for the Mobile Ads SDK (not served here): only the members the app calls.
package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.callbacks.RewardListener;

import com.google.android.gms.ads.rewarded.RewardedAdCallback;

/**
 * A rewarded ad (the SDK's RewardedAd). There is no ad network here: loading hands back this
 * stand-in ad, and showing it plays nothing but grants its reward at once.
 */
public final class id {
    /** The reward amount every stand-in ad grants. */
    public static final int REWARD_AMOUNT = 1;

    /** The full-screen content state; q is the app's full-screen content callback. */
    public static final class Content {
        public com.google.android.gms.ads.FullScreenContentCallback q;
    }

    public final Content c = new Content();

    /** Loads a rewarded ad for the ad unit: the loaded ad is told on the main thread, as the SDK does. */
    public static void a(Context context, String adUnitId, Object request, RewardedAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onLoaded(new id()));
    }

    /** Shows the ad in activity: shown, reward earned (told to listener), dismissed. */
    public void b(Activity activity, RewardListener listener) {
        if (c.q != null) {
            c.q.onAdShowedFullScreenContent();
        }
        listener.onRewardEarned(new e5_2(new Wc(REWARD_AMOUNT)));
        if (c.q != null) {
            c.q.onAdDismissedFullScreenContent();
        }
    }
}
