package com.google.ads.mediation;

import app.reward.RewardDialogFragment;

import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * The app's own full-screen callback for the rewarded ad of RewardDialogFragment, merged by the
 * shrinker under this name. When the ad is closed the dialog shows the new time left and its
 * button can be pressed again.
 */
public final class d_2 extends FullScreenContentCallback {
    public final RewardDialogFragment fragment;

    public d_2(RewardDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        fragment.updateCountdownText();
        fragment.setRewardButtonEnabled(true);
    }
}
