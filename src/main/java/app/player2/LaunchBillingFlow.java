/*
 * Coroutine body that starts a Play Billing purchase flow for one product offer. It builds a
 * single ProductDetailsParams from the product and the offer token. When the owner already holds a
 * purchase, it adds subscription-update parameters. It then launches the flow on the owner's
 * BillingClient. A missing client or a non-OK response code is only logged, and the coroutine
 * finishes with Unit either way; validation failures surface as exceptions.
 */
package app.player2;

import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.auth.m_2;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.Unit;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import java.util.Collections;

public final class LaunchBillingFlow extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String offerToken;
    public final ProductDetails productDetails;
    public final SubscriptionBillingBase owner;

    public LaunchBillingFlow(ProductDetails trackItem, String str, SubscriptionBillingBase subscriptionBillingBase, Continuation continuation) {
        super(2, continuation);
        this.productDetails = trackItem;
        this.offerToken = str;
        this.owner = subscriptionBillingBase;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        String str = this.offerToken;
        SubscriptionBillingBase subscriptionBillingBase = this.owner;
        return new LaunchBillingFlow(this.productDetails, str, subscriptionBillingBase, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke makes a fresh copy bound to the caller's continuation and runs its body straight
        // away, because nothing in the body suspends.
        LaunchBillingFlow launchBillingFlow = (LaunchBillingFlow) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        launchBillingFlow.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure result.
        ResultKt.throwOnFailure(obj);
        BillingFlowParams.ProductDetailsParams.Builder billingFlowParamsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder();
        ProductDetails trackItem = this.productDetails;
        billingFlowParamsBuilder.setProductDetails(trackItem);
        String str = this.offerToken;
        // A null or empty offer token is rejected here, before the product itself is checked.
        if (TextUtils.isEmpty(str)) {
            throw new IllegalArgumentException("offerToken can not be empty");
        }
        billingFlowParamsBuilder.setOfferToken(str);
        ProductDetails trackItem2 = trackItem;
        if (trackItem2 == null) {
            throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
        }
        if (trackItem2.getSubscriptionOfferDetails() != null && str == null) {
            throw new NullPointerException("offerToken is required for constructing ProductDetailsParams for subscriptions.");
        }
        List singleList = Collections.singletonList(billingFlowParamsBuilder.build());
        BillingFlowParams.Builder flowBuilder = BillingFlowParams.newBuilder();
        boolean z3 = true;
        ArrayList arrayList = new ArrayList(singleList);
        SubscriptionBillingBase subscriptionBillingBase = this.owner;
        // lastPurchase is set by the purchase query listener. When it is present, the new purchase
        // is sent as an update of that subscription, using its token.
        Purchase purchase = subscriptionBillingBase.lastPurchase;
        Integer num = null;
        if (purchase != null) {
            String cc = purchase.getPurchaseToken();
            // No external transaction id is supplied, so hasExternalId is false and the two checks
            // reduce to one rule: an empty old purchase token throws the second
            // IllegalArgumentException.
            boolean hasOldPurchase = !(TextUtils.isEmpty(cc) && TextUtils.isEmpty(null));
            boolean hasExternalId = !TextUtils.isEmpty(null);
            if (hasOldPurchase && hasExternalId) {
                throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
            }
            if (!hasOldPurchase && !hasExternalId) {
                throw new IllegalArgumentException("Old SKU purchase information(token/id) or original external transaction id must be provided.");
            }
            flowBuilder.setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder().setOldPurchaseToken(cc).setSubscriptionReplacementMode(0).build());
        }
        BillingClient billingClient = subscriptionBillingBase.billingClient;
        // Without a client, num stays null and the flow is reported as failed below.
        if (billingClient != null) {
            boolean z = !arrayList.isEmpty();
            if (!z) {
                throw new IllegalArgumentException("Details of the products must be provided.");
            }
            flowBuilder.setProductDetailsParamsList(arrayList);
            BillingFlowParams billingFlowParams = flowBuilder.build();
            // The owner is passed where the billing library expects the launching Activity.
            BillingResult result = billingClient.launchBillingFlow(subscriptionBillingBase, billingFlowParams);
            if (result != null) {
                num = Integer.valueOf(result.getResponseCode());
            }
        }
        // Response code 0 is BillingResponseCode.OK. Any other code, or no result at all, is
        // written to the log together with the code.
        if (num == null || num.intValue() != 0) {
            int noRequest = FragmentHostActivity.NO_REQUEST;
            m_2.s("課金フロー:失敗：戻り値:" + num);
        } else {
            int noRequest = FragmentHostActivity.NO_REQUEST;
        }
        return Unit.INSTANCE;
    }
}
