package app.player2;

import android.text.TextUtils;

import com.android.billingclient.api.Purchase;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import checks.Check;
import billing.BillingClient;
import billing.BillingResult;
import requests.ConsumeParams;
import callbacks.ConsumeCallback;
import app.overlay.AppHelper;

public final class PurchaseListener {
    public final SubscriptionBillingBase owner;

    public PurchaseListener(SubscriptionBillingBase base) {
        this.owner = base;
    }

    public void onPurchasesUpdated(BillingResult billingResult, List list) {
        SubscriptionBillingBase base = this.owner;
        Check.checkNotNullParameter(base, "this$0");
        Check.checkNotNullParameter(billingResult, "billingResult");
        Check.checkNotNullParameter("PurchasesUpdatedListener:" + billingResult.responseCode + ", " + billingResult.debugMessage + ", " + list, "text");
        if (billingResult.responseCode == 0 && list != null) {
            Check.checkNotNullParameter("PurchasesUpdatedListener:OK:count=" + list.size(), "text");
            Iterator it = list.iterator();
            while (it.hasNext()) {
                Purchase purchase = (Purchase) it.next();
                String packName = purchase.c.optString("packageName");
                Check.checkNotNullParameter("name=" + packName, "text");
                JSONObject json2 = purchase.c;
                String acknow = "isAcknowledged=" + json2.optBoolean("acknowledged", true);
                Check.checkNotNullParameter(acknow, "text");
                int stat = purchase.b();
                String stateStr = stat != 0 ? stat != 1 ? stat != 2 ? "unknown" : "PENDING" : "PURCHASED" : "UNSPECIFIED_STATE";
                Check.checkNotNullParameter("state=" + stateStr, "text");
                String orderId = json2.optString("orderId");
                if (TextUtils.isEmpty(orderId)) {
                    orderId = null;
                }
                Check.checkNotNullParameter("orderId=" + orderId, "text");
                Check.checkNotNullParameter("purchaseTime=" + json2.optLong("purchaseTime"), "text");
                Check.checkNotNullParameter("purchaseToken=" + purchase.c(), "text");
                String autoRenewing = "isAutoRenewing=" + json2.optBoolean("autoRenewing");
                Check.checkNotNullParameter(autoRenewing, "text");
                Check.checkNotNullParameter("products=" + purchase.a(), "text");
                if (purchase.b() == 1 && !json2.optBoolean("acknowledged", true)) {
                    String purchaseToken = purchase.c();
                    if (purchaseToken != null) {
                        ConsumeParams consumeParams = new ConsumeParams(3);
                        consumeParams.purchaseToken = purchaseToken;
                        BillingClient mBillingClient = base.billingClient;
                        if (mBillingClient != null) {
                            mBillingClient.consumeAsync(consumeParams, new ConsumeCallback(base, 3, purchase));
                        }
                    } else {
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
        Check.checkNotNullParameter("queryPurchasesAsync:result=" + billingResult.responseCode + " " + billingResult.debugMessage + " size=" + list.size(), "text");
        base.lastPurchase = null;
        Iterator it = list.iterator();
        boolean flag = false;
        while (it.hasNext()) {
            Purchase purchase = (Purchase) it.next();
            Check.checkNotNullParameter("name=" + purchase.c.optString("packageName"), "text");
            String stateStr = "state=";
            int purchaseState = purchase.b();
            Check.checkNotNullParameter(stateStr + (purchaseState != 0 ? purchaseState != 1 ? purchaseState != 2 ? "unknown" : "PENDING" : "PURCHASED" : "UNSPECIFIED_STATE"), "text");
            DateFormat dateFormat = DateFormat.getDateTimeInstance();
            JSONObject json2 = purchase.c;
            Check.checkNotNullParameter("time=" + json2.optLong("purchaseTime") + " " + dateFormat.format(Long.valueOf(json2.optLong("purchaseTime"))), "text");
            String isAcknowledged = "isAcknowledged=" + json2.optBoolean("acknowledged", true);
            Check.checkNotNullParameter(isAcknowledged, "text");
            if (!flag) {
                flag = purchase.b() == 1;
            }
            base.lastPurchase = purchase;
        }
        Check.checkNotNullParameter("queryPurchasesAsync:定期購読状態=" + flag, "text");
        // A purchased subscription stays valid for one week (in seconds) from now
        long expire = flag ? (System.currentTimeMillis() / 1000) + 604800 : 0L;
        ArrayList codec = AppState.cueList;
        AppHelper.setPrefInt((int) expire, "subscription");
        base.billingConnected = false;
        base.handlePurchase(base.lastPurchase);
    }
}
