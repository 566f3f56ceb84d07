/*
 * Shows a subscription screen with three buttons and a scrollable body, and starts a background
 * job on a main-thread coroutine scope. onCreateView confirms each required child view exists,
 * builds a LayoutBinding, and wires the buttons to ClickHandler actions 0 to 2. sendRequest looks
 * up the path of the first internal storage location, shows the overlay, and launches
 * PlaylistPathRepair with that path and its two arguments. Back presses close the screen, and
 * player actions with ordinals 1 and 2 scroll the body to its top or bottom.
 */
package app.player2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlin.coroutines.EmptyCoroutineContext;
import bindings.LayoutBinding;
import checks.Check;
import app.dialog.PlayerAction;
import jp.gr.java_conf.dbit.common.GestureableFrameLayout;
import jp.gr.java_conf.dbit.struct.StorageLocation;
import views.ViewFinder;

public final class SubscriptionFragment extends BaseFragment implements BackHandler {
    /**
     * Assigned in onCreateView; readers throw an uninitialized-property exception if it is still
     * null.
     */
    public LayoutBinding binding;

    /**
     * Coroutines launched here run on the main dispatcher, so the launched job can work with views
     * directly.
     */
    public final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getMain());

    /** Set by the storage move when it rewrote at least one history path. */
    public boolean playlistDirty;

    public final void sendRequest(String replacementId, String prorationMode) {
        // Returns early, without showing the overlay, when there is no context or no internal
        // storage location.
        var purchaseToken = findActiveId();
        if (purchaseToken == null)
            return;
        var binding = this.binding;
        if (binding == null)
            Check.throwUninitializedPropertyAccessException("binding");
        var overlay = (FrameLayout) binding.overlay;
        // The overlay is made visible before launching, so it covers the screen while the job
        // runs.
        overlay.setVisibility(View.VISIBLE);
        // The job receives this fragment, the two arguments, and the internal storage path found
        // above.
        var action = new PlaylistPathRepair(this, replacementId, prorationMode, purchaseToken, null);
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, action);
    }

    /**
     * Scans the storage locations in the order StorageLocation.list returns them and gives the
     * path of the first internal one, or null when there is no context or no location is internal.
     */
    public final String findActiveId() {
        List locations = StorageLocation.locations;
        Context context = getContext();
        if (context == null) {
            return null;
        }
        for (var location : (List<StorageLocation>) StorageLocation.list(context)) {
            if (location.isInternal()) {
                return location.getPath();
            }
        }
        return null;
    }

    /**
     * The counterpart of findActiveId: gives the path of the first location that is not internal,
     * or null under the same conditions.
     */
    public final String findInactiveId() {
        List locations = StorageLocation.locations;
        Context context = getContext();
        if (context == null) {
            return null;
        }
        for (var location : (List<StorageLocation>) StorageLocation.list(context)) {
            if (!location.isInternal()) {
                return location.getPath();
            }
        }
        return null;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        Check.checkNotNullParameter(inflater, "inflater");
        // Inflated without attaching to container; the root must be a GestureableFrameLayout for
        // the casts below.
        View view = inflater.inflate(2131427424, container, false);
        // id holds the view being looked up, so a missing one can be reported
        int id = 2131230820;
        // id is updated before each lookup, so the exception at the end names the first view that
        // is missing.
        Button upgradeButton = (Button) ViewFinder.findChildViewById(view, 2131230820);
        if (upgradeButton != null) {
            id = 2131230821;
            View reviewButton = (Button) ViewFinder.findChildViewById(view, 2131230821);
            if (reviewButton != null) {
                id = 2131230822;
                Button downgradeButton = (Button) ViewFinder.findChildViewById(view, 2131230822);
                if (downgradeButton != null) {
                    id = 2131231134;
                    if ((ImageButton) ViewFinder.findChildViewById(view, 2131231134) != null) {
                        id = 2131231198;
                        FrameLayout overlay = (FrameLayout) ViewFinder.findChildViewById(view, 2131231198);
                        if (overlay != null) {
                            id = 2131231203;
                            if ((LinearLayout) ViewFinder.findChildViewById(view, 2131231203) != null) {
                                id = 2131231204;
                                if ((LinearLayout) ViewFinder.findChildViewById(view, 2131231204) != null) {
                                    id = 2131231429;
                                    ScrollView scrollView = (ScrollView) ViewFinder.findChildViewById(view, 2131231429);
                                    if (scrollView != null) {
                                        id = 2131231573;
                                        if ((TextView) ViewFinder.findChildViewById(view, 2131231573) != null) {
                                            // The back button, both linear layouts and the final
                                            // text view are only checked for presence and are not
                                            // passed to the binding.
                                            this.binding = new LayoutBinding((GestureableFrameLayout) view, upgradeButton,
                                                    reviewButton, downgradeButton, overlay, scrollView, 22);
                                            // Handlers 0, 1 and 2 go to the review button and to
                                            // the binding's left and right buttons; ClickHandler
                                            // chooses its behavior from that code.
                                            reviewButton.setOnClickListener(new ClickHandler(this, 0));
                                            var binding = this.binding;
                                            if (binding == null)
                                                Check.throwUninitializedPropertyAccessException("binding");
                                            var upgrade = (Button) binding.leftButton;
                                            upgrade.setOnClickListener(new ClickHandler(this, 1));
                                            var binding1 = this.binding;
                                            if (binding1 == null)
                                                Check.throwUninitializedPropertyAccessException("binding");
                                            var downgrade = (Button) binding1.rightButton;
                                            downgrade.setOnClickListener(new ClickHandler(this, 2));
                                            var binding2 = this.binding;
                                            if (binding2 == null)
                                                Check.throwUninitializedPropertyAccessException("binding");
                                            var gestureTarget = (GestureableFrameLayout) binding2.root;
                                            Check.checkNotNullExpressionValue(gestureTarget, "getRoot(...)");
                                            setupHitCheck(gestureTarget);
                                            var binding3 = this.binding;
                                            if (binding3 == null)
                                                Check.throwUninitializedPropertyAccessException("binding");
                                            var root = (GestureableFrameLayout) binding3.root;
                                            Check.checkNotNullExpressionValue(root, "getRoot(...)");
                                            return root;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the nested lookups returned null.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final boolean handleBackPress() {
        // Back is consumed: the screen closes through setFragmentResult with no extra data and
        // returns true.
        setFragmentResult(true, null);
        return true;
    }

    @Override
    public final boolean isBackHandled() {
        setFragmentResult(true, null);
        return true;
    }

    @Override
    public final void dispatchOrder(PlayerAction action) {
        // Only ordinals 1 and 2 are handled here: 1 scrolls the body to its top and 2 to its
        // bottom, and every other action goes to the base class.
        var ordinal = action.ordinal();
        if (1 == ordinal || 2 == ordinal) {
            int dir;
            var binding = this.binding;
            if (binding == null)
                Check.throwUninitializedPropertyAccessException("binding");
            ScrollView scrollView = (ScrollView) binding.scrollView;
            if (1 == ordinal) {
                dir = View.FOCUS_UP;
            } else {
                dir = View.FOCUS_DOWN;
            }
            scrollView.fullScroll(dir);
        } else {
            super.dispatchOrder(action);
        }
    }
}
