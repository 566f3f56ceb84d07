package app.player2;

import android.support.v4.media.session.z_2;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.auth.m_2;
import com.google.android.gms.internal.play_billing.B_2;

import java.util.ArrayList;
import java.util.List;

import continuations.Continuation;
import coroutines.SuspendLambda;
import functions.BodyFunction;
import scope.CoroutineScope;
import base.AdsInitializer;
import results.UnitResult;
import billing.BillingClient;
import billing.BillingFlowParams;
import billing.BillingResult;
import billing.ProductDetailsParams;
import billing.ProductDetailsValidator;
import billing.TrackItem;
import subscriptions.UpdateParamsBuilder;
import purchases.OldPurchaseInfo;
import app.widget.util.AppHelper;

public final class LaunchBillingFlow extends SuspendLambda implements BodyFunction {
    public final String offerToken;
    public final TrackItem productDetails;
    public final SubscriptionBillingBase owner;

    public LaunchBillingFlow(TrackItem trackItem, String str, SubscriptionBillingBase subscriptionBillingBase, Continuation continuation) {
        super(continuation);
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
        LaunchBillingFlow launchBillingFlow = (LaunchBillingFlow) create((CoroutineScope) obj, (Continuation) obj2);
        UnitResult unit = UnitResult.INSTANCE;
        launchBillingFlow.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        AdsInitializer.throwOnFailure(obj);
        z_2 billingFlowParamsBuilder = new z_2(6);
        TrackItem trackItem = this.productDetails;
        billingFlowParamsBuilder.s = trackItem;
        if (trackItem.getOffer() != null) {
            String offerFromDetails = trackItem.getOffer().token;
            if (offerFromDetails != null) {
                billingFlowParamsBuilder.t = offerFromDetails;
            }
        }
        String str = this.offerToken;
        if (TextUtils.isEmpty(str)) {
            throw new IllegalArgumentException("offerToken can not be empty");
        }
        billingFlowParamsBuilder.t = str;
        TrackItem trackItem2 = (TrackItem) billingFlowParamsBuilder.s;
        if (trackItem2 == null) {
            throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
        }
        if (trackItem2.subscriptionOffers != null && str == null) {
            throw new NullPointerException("offerToken is required for constructing ProductDetailsParams for subscriptions.");
        }
        List singleList = AppHelper.toSingletonList(new ProductDetailsParams(billingFlowParamsBuilder));
        UpdateParamsBuilder updateParamsBuilder = new UpdateParamsBuilder(2);
        updateParamsBuilder.replacementMode = 0;
        boolean z3 = true;
        updateParamsBuilder.isDefault = true;
        ArrayList arrayList = new ArrayList(singleList);
        SubscriptionBillingBase subscriptionBillingBase = this.owner;
        Purchase purchase = subscriptionBillingBase.lastPurchase;
        Integer num = null;
        if (purchase != null) {
            String cc = purchase.c();
            boolean hasOldPurchase = !(TextUtils.isEmpty(cc) && TextUtils.isEmpty(null));
            boolean hasExternalId = !TextUtils.isEmpty(null);
            if (hasOldPurchase && hasExternalId) {
                throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
            }
            if (!hasOldPurchase && !hasExternalId) {
                throw new IllegalArgumentException("Old SKU purchase information(token/id) or original external transaction id must be provided.");
            }
            OldPurchaseInfo oldPurchaseInfo = new OldPurchaseInfo();
            oldPurchaseInfo.purchaseToken = cc;
            oldPurchaseInfo.replacementMode = 0;
            oldPurchaseInfo.originalTransactionId = null;
            updateParamsBuilder = new UpdateParamsBuilder(2);
            updateParamsBuilder.oldPurchaseToken = oldPurchaseInfo.purchaseToken;
            updateParamsBuilder.replacementMode = oldPurchaseInfo.replacementMode;
            updateParamsBuilder.originalTransactionId = oldPurchaseInfo.originalTransactionId;
        }
        BillingClient billingClient = subscriptionBillingBase.billingClient;
        if (billingClient != null) {
            boolean z = !arrayList.isEmpty();
            if (!z) {
                throw new IllegalArgumentException("Details of the products must be provided.");
            }
            arrayList.forEach(new ProductDetailsValidator());
            BillingFlowParams billingFlowParams = new BillingFlowParams();
            billingFlowParams.isOfferPersonalized = !z || ((ProductDetailsParams) arrayList.get(0)).productDetails.getOffers().isEmpty() ? false : z3;
            billingFlowParams.obfuscatedAccountId = null;
            billingFlowParams.obfuscatedProfileId = null;
            billingFlowParams.subscriptionUpdateParams = updateParamsBuilder.build();
            billingFlowParams.promotions = new ArrayList();
            billingFlowParams.isVrPurchaseFlow = false;
            billingFlowParams.productDetailsParamsList = B_2.n(arrayList);
            BillingResult result = billingClient.launchBillingFlow(subscriptionBillingBase, billingFlowParams);
            if (result != null) {
                num = Integer.valueOf(result.responseCode);
            }
        }
        if (num == null || num.intValue() != 0) {
            int noRequest = FragmentHostActivity.NO_REQUEST;
            m_2.s("課金フロー:失敗：戻り値:" + num);
        } else {
            int noRequest = FragmentHostActivity.NO_REQUEST;
        }
        return UnitResult.INSTANCE;
    }
}
