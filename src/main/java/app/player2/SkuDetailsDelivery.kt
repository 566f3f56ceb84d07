/*
 * Runs the base's subscription product query and passes its result, possibly null, to the optional
 * callback.
 */
package app.player2

import com.android.billingclient.api.ProductDetails

class SkuDetailsDelivery( private val base : SubscriptionBillingBase, private val callback : ( ( List<ProductDetails>? ) -> Unit )? )
{
	suspend fun	deliver()
	{
		val	list	= base.querySkuDetails()
		callback ?. invoke( list )
	}
}
