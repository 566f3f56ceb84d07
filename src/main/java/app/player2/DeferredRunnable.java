/*
 * Two-step task for the subscription fragment: kind 0 reposts itself as kind 1 on the activity's
 * UI thread, and kind 1 sends a true fragment result.
 */
package app.player2;

import android.app.Activity;
import android.os.Bundle;

public final class DeferredRunnable implements Runnable {
	public final int kind;
	public final SubscriptionFragment owner;

	public DeferredRunnable(SubscriptionFragment subscriptionFragment, int kind) {
		this.kind = kind;
		this.owner = subscriptionFragment;
	}

	@Override
	public final void run() {
		switch (kind) {
			case 0:
				SubscriptionFragment subscriptionFragment = this.owner;
				Activity activity = subscriptionFragment.getActivity();

				// A null activity means the fragment is not attached, so the chain stops here.
				if (activity != null) {
					activity.runOnUiThread(new DeferredRunnable(subscriptionFragment, 1));
				}

				return;

			default:
				SubscriptionFragment subscriptionFragment2 = this.owner;
				// Skipped while the fragment is not added, or once the parent manager's state is
				// saved.
				if (subscriptionFragment2.isAdded() && !subscriptionFragment2.getParentFragmentManager().isStateSaved()) {
					android.content.Intent bundle = null;
					subscriptionFragment2.setFragmentResult(true, bundle);
				}
		}
	}
}
