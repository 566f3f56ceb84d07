/*
 * Handles the two buttons of the purchase detail screen, with the action code choosing the
 * behavior. Action 0 opens the store's subscription management page, aimed at the loaded
 * purchase's product and package when PurchaseDetailFragment.purchase is set; any other code
 * closes the detail screen with an empty result bundle.
 */
package app.player2;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.android.billingclient.api.Purchase;

import java.util.Arrays;

import checks.Check;
import app.collections.CollectionUtils;

public final class SubscriptionClickListener implements View.OnClickListener {
    public final int action;
    public final PurchaseDetailFragment owner;

    public SubscriptionClickListener(PurchaseDetailFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                var owner = this.owner;
                Check.checkNotNullParameter(owner, "this$0");
                Purchase purchase = owner.purchase;
                String url;
                if (purchase != null) {
                    // Only the first product of the purchase is used; getOrNull gives null for an
                    // empty list, which becomes an empty sku value.
                    String productId = (String) CollectionUtils.getOrNull(purchase.getProducts(), 0);
                    var packageName = "";
                    if (productId == null)
                        productId = "";
                    var purchase2 = owner.purchase;
                    if (purchase2 != null) {
                        // The package name comes from the purchase's JSON; optString yields an
                        // empty string for a missing key, so the parameter is then blank.
                        var nullable = PurchaseListener.json(purchase2).optString("packageName");
                        if (nullable != null)
                            packageName = nullable;
                    }
                    url = String.format("https://play.google.com/store/account/subscriptions?sku=%s&package=%s",
                            Arrays.copyOf(new Object[]{productId, packageName}, 2));
                } else {
                    // With no purchase loaded, the page opens without sku or package parameters.
                    url = "https://play.google.com/store/account/subscriptions";
                }
                var intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                owner.startActivity(intent);
                break;
            }
            default: {
                var owner = this.owner;
                Check.checkNotNullParameter(owner, "this$0");
                owner.hideKeyboardAndSendResult(true, new Bundle());
                break;
            }
        }
    }
}
