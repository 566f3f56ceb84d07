/*
 * Shows the details of one billing purchase and lets the user either leave or open the store's
 * subscription page. onCreateView inflates the layout, confirms each required child view exists,
 * stores the views it uses in a PurchaseDetailBinding, and wires two buttons to
 * SubscriptionClickListener. It then calls bindPurchaseDetails, which fetches the purchase through
 * dispatchCommand and fills in the order ID, state and date text. The purchase stored there is
 * read later by SubscriptionClickListener when the manage button is clicked. binding must
 * therefore be assigned before bindPurchaseDetails runs.
 */
package app.player2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;

import java.text.DateFormat;
import java.text.Format;

import app.widget.CallbackLambda;
import app.chapter.ListAdapter;
import checks.Check;
import holders.PurchaseDetailBinding;
import jp.gr.java_conf.dbit.common.GestureableLinearLayout;
import jp.gr.java_conf.dbit.common.MyRecyclerView;
import views.ViewFinder;

final public class PurchaseDetailFragment extends BaseFragment implements BackHandler {
    /**
     * Null until bindPurchaseDetails runs, and stays null when the command response is not a
     * Purchase; SubscriptionClickListener action 0 then opens the generic subscription page
     * instead of a product-specific one.
     */
    public Purchase purchase;
    /**
     * Assigned in onCreateView; every reader checks it for null and throws an
     * uninitialized-property exception rather than dereferencing it.
     */
    public PurchaseDetailBinding binding;
    public ListAdapter adapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        Check.checkNotNullParameter(inflater, "inflater");
        // Inflated without attaching to container; the root is returned at the end and must be a
        // GestureableLinearLayout, or the cast further down fails.
        View view = inflater.inflate(2131427427, container, false);
        // id holds the view being looked up, so a missing one can be reported
        int id = 2131230824;
        // Each lookup sets id first and only descends to the next lookup when the view exists, so
        // the first missing view leaves its own id in id and control falls through to the
        // exception at the end. For example, if the recycler view is absent, id already holds its
        // id and the message names that resource.
        View manageButton = (Button) ViewFinder.findChildViewById(view, 2131230824);
        if (manageButton != null) {
            id = 2131231134;
            ImageButton backButton = (ImageButton) ViewFinder.findChildViewById(view, 2131231134);
            if (backButton != null) {
                id = 2131231203;
                // These two layouts and the final text view are only checked for presence; they
                // are not kept in the binding.
                if ((LinearLayout) ViewFinder.findChildViewById(view, 2131231203) != null) {
                    id = 2131231204;
                    if ((LinearLayout) ViewFinder.findChildViewById(view, 2131231204) != null) {
                        id = 2131231409;
                        MyRecyclerView recyclerView = (MyRecyclerView) ViewFinder.findChildViewById(view, 2131231409);
                        if (recyclerView != null) {
                            id = 2131231515;
                            TextView dateView = (TextView) ViewFinder.findChildViewById(view, 2131231515);
                            if (dateView != null) {
                                id = 2131231520;
                                TextView orderIdView = (TextView) ViewFinder.findChildViewById(view, 2131231520);
                                if (orderIdView != null) {
                                    id = 2131231526;
                                    TextView stateView = (TextView) ViewFinder.findChildViewById(view, 2131231526);
                                    if (stateView != null) {
                                        id = 2131231530;
                                        TextView detailView = (TextView) ViewFinder.findChildViewById(view, 2131231530);
                                        if (detailView != null) {
                                            id = 2131231573;
                                            if ((TextView) ViewFinder.findChildViewById(view, 2131231573) != null) {
                                                GestureableLinearLayout root = (GestureableLinearLayout) view;
                                                // The manage button is not stored in the binding; it
                                                // only receives its listener below.
                                                var binding = new PurchaseDetailBinding();
                                                binding.root = root;
                                                binding.backButton = backButton;
                                                binding.recyclerView = recyclerView;
                                                binding.dateView = dateView;
                                                binding.orderIdView = orderIdView;
                                                binding.stateView = stateView;
                                                binding.detailView = detailView;
                                                this.binding = binding;
                                                // Action 0 opens the subscription management page
                                                // for the loaded purchase; action 1 on the back
                                                // button closes this screen with an empty result
                                                // bundle.
                                                manageButton.setOnClickListener(new SubscriptionClickListener(this, 0));
                                                var binding1 = this.binding;
                                                if (binding1 == null)
                                                    Check.throwUninitializedPropertyAccessException("binding");
                                                ((ImageButton) binding1.backButton)
                                                        .setOnClickListener(new SubscriptionClickListener(this, 1));
                                                var binding2 = this.binding;
                                                if (binding2 == null)
                                                    Check.throwUninitializedPropertyAccessException("binding");
                                                var gestureTarget = (GestureableLinearLayout) binding2.root;
                                                Check.checkNotNullExpressionValue(gestureTarget, "getRoot(...)");
                                                setupHitCheck(gestureTarget);
                                                // Must run after binding is assigned, because it
                                                // writes into the bound text views.
                                                bindPurchaseDetails();
                                                var binding3 = this.binding;
                                                if (binding3 == null)
                                                    Check.throwUninitializedPropertyAccessException("binding");
                                                var rootView = (GestureableLinearLayout) binding3.root;
                                                Check.checkNotNullExpressionValue(rootView, "getRoot(...)");
                                                return rootView;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the nested lookups returned null; getResourceName turns the
        // last tried id into a readable resource name for the message.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(id));
        throw new NullPointerException(message);
    }

    @Override
    public final boolean handleBackPress() {
        // Back is always consumed: the screen closes itself with an empty bundle and returns true,
        // so nothing else handles the press.
        hideKeyboardAndSendResult(true, new Bundle());
        return true;
    }

    @Override
    public final boolean isBackHandled() {
        // Gives the same close-and-consume result as handleBackPress, so both back paths behave
        // alike.
        hideKeyboardAndSendResult(true, new Bundle());
        return true;
    }

    public final void bindPurchaseDetails() {
        // The purchase comes back as the command's result; any value that is not a Purchase,
        // including null, is treated as no purchase.
        var response = dispatchCommand(null, 11000, null);
        Purchase p;
        if (response instanceof Purchase) {
            p = (Purchase) response;
        } else {
            p = null;
        }
        this.purchase = p;
        var binding = this.binding;
        if (binding == null)
            Check.throwUninitializedPropertyAccessException("binding");
        var orderId = "";
        if (p != null) {
            String s;
            // optString yields an empty string for a missing key; both an empty and a missing
            // order ID end up as the empty string shown in the view.
            var nullable = PurchaseListener.json(p).optString("orderId");
            if (TextUtils.isEmpty(nullable)) {
                nullable = null;
            }
            if (nullable != null) {
                s = nullable;
            } else {
                s = "";
            }
            orderId = s;
        }
        ((TextView) binding.orderIdView).setText(orderId);
        int state;
        var binding1 = this.binding;
        if (binding1 == null)
            Check.throwUninitializedPropertyAccessException("binding");
        if (p != null) {
            state = p.getPurchaseState();
        } else {
            // -1 matches none of the states checked below, so with no purchase the state view is
            // set to an empty string.
            state = -1;
        }
        var text = "";
        // Maps the billing library's purchase state codes to their names: 1 is PURCHASED, 2 is
        // PENDING and 0 is UNSPECIFIED_STATE; any other value shows an empty string.
        if (1 == state) {
            text = "PURCHASED";
        } else if (2 == state) {
            text = "PENDING";
        } else if (0 == state) {
            text = "UNSPECIFIED_STATE";
        }
        ((TextView) binding1.stateView).setText(text);
        // Uses the default locale's date and time style.
        Format dateFormat = DateFormat.getDateTimeInstance();
        var binding2 = this.binding;
        if (binding2 == null)
            Check.throwUninitializedPropertyAccessException("binding");
        var date = "";
        if (p != null) {
            // purchaseTime is read as epoch milliseconds; optLong gives 0 when the key is absent,
            // which formats as the epoch start in the device time zone.
            var formatted = dateFormat.format(Long.valueOf(PurchaseListener.json(p).optLong("purchaseTime")));
            if (formatted != null)
                date = formatted;
        }
        ((TextView) binding2.dateView).setText(date);
        // A second command is sent with a callback bound to this fragment; what happens with its
        // result is decided by CallbackLambda.
        var cb = new CallbackLambda(this, 6);
        dispatchCommand(cb, 11001, null);
    }
}
