/*
 * Receives the outcome of a rewarded ad load for a RewardDialogFragment. A failure shows a short
 * toast and re-enables the reward button. A success wires the fragment's mediationListener into
 * the ad and calls b with the activity and a TaskRunner bound to the fragment. Both paths do
 * nothing once the fragment is detached.
 */
package app.reward;

import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.internal.ads.id;

import com.google.android.gms.ads.rewarded.RewardedAdCallback;

import com.google.android.gms.ads.LoadAdError;

import app.input.TaskRunner;

import checks.Check;

public final class RewardAdLoadCallback extends RewardedAdCallback {
    public final RewardDialogFragment fragment;

    public RewardAdLoadCallback(RewardDialogFragment rewardDialogFragment) {
        this.fragment = rewardDialogFragment;
    }

    @Override // rewarded.RewardedAdCallback
    public final void onLoadFailed(LoadAdError loadAdError) {
        RewardDialogFragment rewardDialogFragment = this.fragment;
        Context context = rewardDialogFragment.getContext();
        if (context != null) {
            // Duration 0 is Toast.LENGTH_SHORT, and re-enabling the button lets the user retry the
            // load.
            Toast.makeText(context, rewardDialogFragment.getResources().getString(2131821087), 0).show();
            rewardDialogFragment.setRewardButtonEnabled(true);
        }
    }

    @Override // rewarded.RewardedAdCallback
    public final void onLoaded(Object obj) {
        id rewardedAd = (id) obj;
        Check.checkParameterNotNull(rewardedAd, "rewardedAd");
        RewardDialogFragment rewardDialogFragment = this.fragment;
        FragmentActivity activity = rewardDialogFragment.getActivity();
        // A detached fragment drops the loaded ad without using it.
        if (activity != null) {
            rewardedAd.c.q = rewardDialogFragment.mediationListener;
            rewardedAd.b(activity, new TaskRunner(rewardDialogFragment, 8));
        }
    }
}
