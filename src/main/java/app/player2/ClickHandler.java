/*
 * Click listener that starts a subscription request on the owning fragment, with kind choosing
 * which ids are looked up.
 */
package app.player2;

import checks.Check;

import android.view.View;

public final class ClickHandler implements View.OnClickListener {
	public final int kind;
	public final SubscriptionFragment owner;

	public ClickHandler(SubscriptionFragment subscriptionFragment, int kind) {
		this.kind = kind;
		this.owner = subscriptionFragment;
	}

	@Override
	public final void onClick(View view) {
		// Kind 0 requests the id from findActiveId and kind 1 the id from findInactiveId; a null
		// id sends nothing.
		switch (kind) {
			case 0:
				SubscriptionFragment subscriptionFragment = this.owner;
				Check.e(subscriptionFragment, "this$0");
				String sku = subscriptionFragment.findActiveId();
				if (sku != null) {
					subscriptionFragment.sendRequest(sku, null);
				}
				return;

			case 1:
				SubscriptionFragment subscriptionFragment2 = this.owner;
				Check.e(subscriptionFragment2, "this$0");
				String sku2 = subscriptionFragment2.findInactiveId();
				if (sku2 != null) {
					subscriptionFragment2.sendRequest(sku2, null);
				}
				return;

			default:
				SubscriptionFragment subscriptionFragment3 = this.owner;
				Check.e(subscriptionFragment3, "this$0");
				// Other kinds need both ids: the inactive id is requested with the active id as
				// the second argument, and if either is null no request goes out.
				String sku3 = subscriptionFragment3.findActiveId();
				if (sku3 != null) {
					String sku4 = subscriptionFragment3.findInactiveId();
					if (sku4 != null) {
						subscriptionFragment3.sendRequest(sku4, sku3);
						return;
					}
				}
		}
	}
}
