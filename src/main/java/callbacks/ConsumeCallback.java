package callbacks;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;

import app.player2.SubscriptionBillingBase;
import checks.Check;

/**
 * The answer to consuming an unacknowledged purchase (PurchaseListener.onPurchasesUpdated). It is
 * only logged; the purchase state itself is read again by the next purchase query.
 */
public final class ConsumeCallback implements ConsumeResponseListener {
    public final SubscriptionBillingBase owner;
    public final int kind;
    public final Purchase purchase;

    public ConsumeCallback(SubscriptionBillingBase owner, int kind, Purchase purchase) {
        this.owner = owner;
        this.kind = kind;
        this.purchase = purchase;
    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        Check.checkNotNullParameter("consumeAsync:" + billingResult.getResponseCode() + " " + purchaseToken, "text");
    }
}
