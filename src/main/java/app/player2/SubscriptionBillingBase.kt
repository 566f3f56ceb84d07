/*
 * Queries subscription products and purchases through the billing client for a player controller.
 * querySkuDetails checks subscription support, then asks for two fixed product IDs on the IO
 * dispatcher through a suspending wrapper over the callback query. reconnectBillingClient marks
 * the client connected and starts a purchase query whose results go to a PurchaseListener.
 * onResume launches that on the scope while not yet connected. handlePurchase records the latest
 * token and notifies through send when it changes.
 */
package app.player2

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.BillingResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

// The product query as a suspending call, the way billing-ktx offers it, on the client's callback API.
private class ProductDetailsResult( val billingResult : BillingResult, val productDetailsList : List<ProductDetails>? )

/**
 * Resumes once with the callback's result and list, so the caller suspends until the query
 * answers.
 */
private suspend fun BillingClient.queryProductDetails( params : QueryProductDetailsParams ) : ProductDetailsResult =
	suspendCoroutine { cont ->
		queryProductDetailsAsync( params ) { result, list -> cont.resume( ProductDetailsResult( result, list ) ) }
	}

abstract class SubscriptionBillingBase : PlayerController()
{

	@JvmField
	var	billingClient	: BillingClient	? =	null

	@JvmField
	val	scope			= CoroutineScope( Dispatchers.Default )

	@JvmField var	billingConnected	= false
	@JvmField
	var	lastPurchase		: Purchase	? =	null
	var	purchaseToken		: String	? =	null


	//	サブスクの商品情報のクエリ
	//
	suspend fun querySkuDetails() : List<ProductDetails>?
	{
		// No client yields an empty list, while unsupported subscriptions yield null, so callers
		// can tell the two apart.
		val	client			= billingClient	?:	return	emptyList()

		//	サポートしているか確認
		//
		val	result	= client.isFeatureSupported( BillingClient.FeatureType.SUBSCRIPTIONS )
		if	( result.responseCode != BillingClient.BillingResponseCode.OK )
			return	null

		val	skuList	= listOf( "com.example.radioplayer.item.sub1month",
							"com.example.radioplayer.item.sub1year" )

		val	productList	= skuList.map { sku ->
			QueryProductDetailsParams.Product.newBuilder()
				.setProductId( sku )
				.setProductType( BillingClient.ProductType.SUBS )
				.build()
		}
		val	productDetailsResult	= withContext( Dispatchers.IO ) {
			val	queryProductDetailsParams	= QueryProductDetailsParams.newBuilder().setProductList( productList ).build()
			client.queryProductDetails( queryProductDetailsParams )
		}
		return	productDetailsResult.productDetailsList	?:	emptyList()
	}


	//	Query the purchased subscriptions.
	//
	fun	reconnectBillingClient()
	{
		val	client	= billingClient	?: return

		// This is set before the query starts, so onResume launches no other reconnect while it
		// stays true.
		billingConnected	= true

		val	lock	= PurchaseListener( this )
		client.queryPurchasesAsync( BillingClient.ProductType.SUBS, lock )
	}


	//	Notify when the purchase token has changed.
	//
	fun	handlePurchase( p : Purchase? )
	{
		val	token	= p?.purchaseToken ?: ""
		// purchaseToken starts null and token never is, so the first call always sends.
		if	( token != purchaseToken )
		{
			purchaseToken		= token
			send( null, 11003, 0, 0 )
		}
	}


	companion object
	{
		// The same calls in the static form the Java coroutine classes use.
		@JvmStatic
		fun	reconnectBillingClient( base : SubscriptionBillingBase )	= base.reconnectBillingClient()

		@JvmStatic
		suspend fun	querySkuDetails( base : SubscriptionBillingBase ) : List<ProductDetails>?	= base.querySkuDetails()
	}


	override fun	onResume()
	{
		super.onResume()
		if	( !billingConnected )		scope.launch { reconnectBillingClient() }
	}

}
