/*
 * Handles two billing callbacks for the owning SubscriptionBillingBase. onPurchasesUpdated walks
 * newly reported purchases, builds diagnostic text for each, and consumes any that are purchased
 * but not yet acknowledged. onQueryPurchasesResponse rescans existing purchases, records the last
 * one as lastPurchase, and stores a subscription expiry in preferences. It then clears
 * billingConnected and passes lastPurchase to handlePurchase. Purchase fields are read from each
 * purchase's raw JSON through the json helper.
 */
package app.player2;

import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import checks.Check;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import callbacks.ConsumeCallback;
import app.overlay.AppHelper;

public final class PurchaseListener implements PurchasesUpdatedListener, PurchasesResponseListener {
    public final SubscriptionBillingBase owner;

    public PurchaseListener(SubscriptionBillingBase base) {
        this.owner = base;
    }

    // The purchase's own JSON, read the same way the billing client reads it.
    static JSONObject json(Purchase purchase) {
        try {
            return new JSONObject(purchase.getOriginalJson());
        } catch (JSONException e) {
            // Unparsable JSON yields an empty object. optString then gives "" and
            // optBoolean("acknowledged", true) gives true, so such a purchase is never consumed.
            return new JSONObject();
        }
    }

    public void onPurchasesUpdated(BillingResult billingResult, List list) {
        SubscriptionBillingBase base = this.owner;
        Check.checkNotNullParameter(base, "this$0");
        Check.checkNotNullParameter(billingResult, "billingResult");
        Check.checkNotNullParameter("PurchasesUpdatedListener:" + billingResult.getResponseCode() + ", " + billingResult.getDebugMessage() + ", " + list, "text");
        // Only a response code of 0 (OK) with a non-null list is processed; any other result falls
        // through with nothing done.
        if (billingResult.getResponseCode() == 0 && list != null) {
            Check.checkNotNullParameter("PurchasesUpdatedListener:OK:count=" + list.size(), "text");
            Iterator it = list.iterator();
            while (it.hasNext()) {
                Purchase purchase = (Purchase) it.next();
                String packName = json(purchase).optString("packageName");
                Check.checkNotNullParameter("name=" + packName, "text");
                JSONObject json2 = json(purchase);
                // Because of the true default, a missing acknowledged field counts as
                // acknowledged.
                String acknow = "isAcknowledged=" + json2.optBoolean("acknowledged", true);
                Check.checkNotNullParameter(acknow, "text");
                int stat = purchase.getPurchaseState();
                // Purchase states 0, 1 and 2 map to UNSPECIFIED_STATE, PURCHASED and PENDING; any
                // other value reads as unknown.
                String stateStr = stat != 0 ? stat != 1 ? stat != 2 ? "unknown" : "PENDING" : "PURCHASED" : "UNSPECIFIED_STATE";
                Check.checkNotNullParameter("state=" + stateStr, "text");
                String orderId = json2.optString("orderId");
                if (TextUtils.isEmpty(orderId)) {
                    orderId = null;
                }
                Check.checkNotNullParameter("orderId=" + orderId, "text");
                Check.checkNotNullParameter("purchaseTime=" + json2.optLong("purchaseTime"), "text");
                Check.checkNotNullParameter("purchaseToken=" + purchase.getPurchaseToken(), "text");
                String autoRenewing = "isAutoRenewing=" + json2.optBoolean("autoRenewing");
                Check.checkNotNullParameter(autoRenewing, "text");
                Check.checkNotNullParameter("products=" + purchase.getProducts(), "text");
                // Only a state-1 (PURCHASED) entry that is not acknowledged is consumed; pending
                // purchases are left alone.
                if (purchase.getPurchaseState() == 1 && !json2.optBoolean("acknowledged", true)) {
                    String purchaseToken = purchase.getPurchaseToken();
                    if (purchaseToken != null) {
                        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
                        BillingClient mBillingClient = base.billingClient;
                        if (mBillingClient != null) {
                            // With no billing client, the consume is skipped silently. The result
                            // goes to a ConsumeCallback built with the owner, the constant 3 and
                            // the purchase.
                            mBillingClient.consumeAsync(consumeParams, new ConsumeCallback(base, 3, purchase));
                        }
                    } else {
                        // A purchased entry without a token throws out of the listener, so the
                        // remaining purchases are not processed.
                        throw new IllegalArgumentException("Purchase token must be set");
                    }
                }
            }
        }
    }

    public void onQueryPurchasesResponse(BillingResult billingResult, List list) {
        SubscriptionBillingBase base = this.owner;
        Check.checkNotNullParameter(base, "this$0");
        Check.checkNotNullParameter(billingResult, "billingResult");
        Check.checkNotNullParameter(list, "purchaseList");
        Check.checkNotNullParameter("queryPurchasesAsync:result=" + billingResult.getResponseCode() + " " + billingResult.getDebugMessage() + " size=" + list.size(), "text");
        // Cleared first, so an empty list leaves lastPurchase null; otherwise the loop leaves it
        // on the final purchase in list order.
        base.lastPurchase = null;
        Iterator it = list.iterator();
        boolean flag = false;
        while (it.hasNext()) {
            Purchase purchase = (Purchase) it.next();
            Check.checkNotNullParameter("name=" + json(purchase).optString("packageName"), "text");
            String stateStr = "state=";
            int purchaseState = purchase.getPurchaseState();
            Check.checkNotNullParameter(stateStr + (purchaseState != 0 ? purchaseState != 1 ? purchaseState != 2 ? "unknown" : "PENDING" : "PURCHASED" : "UNSPECIFIED_STATE"), "text");
            DateFormat dateFormat = DateFormat.getDateTimeInstance();
            JSONObject json2 = json(purchase);
            Check.checkNotNullParameter("time=" + json2.optLong("purchaseTime") + " " + dateFormat.format(Long.valueOf(json2.optLong("purchaseTime"))), "text");
            String isAcknowledged = "isAcknowledged=" + json2.optBoolean("acknowledged", true);
            Check.checkNotNullParameter(isAcknowledged, "text");
            if (!flag) {
                // flag becomes true once any purchase is in state 1, and then stays true.
                flag = purchase.getPurchaseState() == 1;
            }
            base.lastPurchase = purchase;
        }
        Check.checkNotNullParameter("queryPurchasesAsync:定期購読状態=" + flag, "text");
        // A purchased subscription stays valid for one week (in seconds) from now
        long expire = flag ? (System.currentTimeMillis() / 1000) + 604800 : 0L;
        ArrayList codec = AppState.cueList;
        // The expiry is stored as an int of epoch seconds; with no purchased entry it is 0.
        AppHelper.setPrefInt((int) expire, "subscription");
        // billingConnected is reset before handlePurchase runs; handlePurchase receives null when
        // the list was empty.
        base.billingConnected = false;
        base.handlePurchase(base.lastPurchase);
    }
}
