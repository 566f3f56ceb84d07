/*
 * Builds the equalizer settings screen. It inflates the layout, checks each required child view,
 * keeps the views in a LayoutBinding, and passes each expandable section with its own key string
 * to a new cp instance. Back presses, through both handleBackPress and isBackHandled, send a true
 * result with an empty Bundle via hideKeyboardAndSendResult and return true.
 */
package app.player2;

import checks.Check;

import jp.gr.java_conf.dbit.radioplayer.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.internal.ads.cp;

import bindings.LayoutBinding;
import jp.gr.java_conf.dbit.common.GestureableLinearLayout;

public final class EqualizerFragment extends BaseFragment implements BackHandler {

	public EqualizerFragment() {
		kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getMain());
	}

	/**
	 * Set only in onCreateView, once every required child has been found.
	 */
	public LayoutBinding binding;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
		Check.e(inflater, "inflater");

		// attachToRoot is false: the fragment returns the view and the framework adds it to
		// container.
		View inflate = inflater.inflate(R.layout.equalizer_settings_layout, container, false);
		// id of the view being looked up, reported if it is missing
		int i = R.id.closeEqualizerSettings;

		if ((ImageButton) androidx.viewbinding.ViewBindings.findChildViewById(inflate, R.id.closeEqualizerSettings) != null) {
			// Each nested step reassigns i before its lookup, so when a lookup returns null, i
			// names that view. For example, a missing layoutExpandRootMBC leaves i at
			// R.id.layoutExpandRootMBC, and the exception below reports its resource name.
			i = R.id.layoutExpandRoot;
			LinearLayout linearLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(inflate, R.id.layoutExpandRoot);

			if (linearLayout != null) {
				i = R.id.layoutExpandRootPreEQ;
				LinearLayout linearLayout2 = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(inflate, R.id.layoutExpandRootPreEQ);

				if (linearLayout2 != null) {
					i = R.id.layoutExpandRootMBC;
					LinearLayout linearLayout3 = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(inflate, R.id.layoutExpandRootMBC);

					if (linearLayout3 != null) {
						i = R.id.layoutExpandRootPostEQ;
						LinearLayout linearLayout4 = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(inflate, R.id.layoutExpandRootPostEQ);

						if (linearLayout4 != null) {
							i = R.id.layoutExpandRootLimiter;
							LinearLayout linearLayout5 = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(inflate, R.id.layoutExpandRootLimiter);

							if (linearLayout5 != null) {
								i = R.id.txtNoSffectActive;

								// The close button and the no-effect text are only checked for
								// presence; they are not stored in the binding.
								if ((TextView) androidx.viewbinding.ViewBindings.findChildViewById(inflate, R.id.txtNoSffectActive) != null) {
									// The layout root is cast directly, so it must be a
									// GestureableLinearLayout or a ClassCastException follows.
									GestureableLinearLayout rootLayout = (GestureableLinearLayout) inflate;
									this.binding = new LayoutBinding(
											rootLayout,
											linearLayout,
											linearLayout2,
											linearLayout3,
											linearLayout4,
											linearLayout5);
									// The top section uses the view found directly; the other four
									// sections are read back from the binding's child fields.
									new cp(linearLayout, "expand_effect_play");

									// binding was assigned just above, so this null branch is not
									// taken on this path.
									final LayoutBinding binding2 = this.binding;
									if (binding2 == null) {
										Check.g("binding");
										throw null;
									}
									LinearLayout preEq = (LinearLayout) binding2.child4;
									Check.d(preEq, "layoutExpandRootPreEQ");
									new cp(preEq, "expand_effect_preeq");

									final LayoutBinding binding3 = this.binding;
									if (binding3 == null) {
										Check.g("binding");
										throw null;
									}
									LinearLayout mbc = (LinearLayout) binding3.child2;
									Check.d(mbc, "layoutExpandRootMBC");
									new cp(mbc, "expand_effect_mbc");

									final LayoutBinding binding4 = this.binding;
									if (binding4 == null) {
										Check.g("binding");
										throw null;
									}
									LinearLayout postEq = (LinearLayout) binding4.child3;
									Check.d(postEq, "layoutExpandRootPostEQ");
									new cp(postEq, "expand_effect_posteq");

									final LayoutBinding binding5 = this.binding;
									if (binding5 == null) {
										Check.g("binding");
										throw null;
									}
									LinearLayout limiter = (LinearLayout) binding5.child1;
									Check.d(limiter, "layoutExpandRootLimiter");
									new cp(limiter, "expand_effect_limiter");

									final LayoutBinding binding6 = this.binding;
									if (binding6 == null) {
										Check.g("binding");
										throw null;
									}
									GestureableLinearLayout root = (GestureableLinearLayout) binding6.root;
									Check.d(root, "getRoot(...)");
									// setupHitCheck runs on the root before the root is returned.
									setupHitCheck(root);

									final LayoutBinding binding7 = this.binding;
									if (binding7 == null) {
										Check.g("binding");
										throw null;
									}
									GestureableLinearLayout root2 = (GestureableLinearLayout) binding7.root;
									Check.d(root2, "getRoot(...)");

									return root2;
								}
							}
						}
					}
				}
			}
		}

		// Reached when any lookup returns null; getResourceName turns the id held in i into its
		// full resource name for the message.
		String resourceName = inflate.getResources().getResourceName(i);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}

	@Override
	public final boolean handleBackPress() {
		// handleBackPress and isBackHandled do the same work, so changing one without the other
		// makes the two back paths differ.
		Bundle resultBundle = new Bundle();
		hideKeyboardAndSendResult(true, resultBundle);
		return true;
	}

	@Override
	public final boolean isBackHandled() {
		Bundle resultBundle = new Bundle();
		hideKeyboardAndSendResult(true, resultBundle);
		return true;
	}
}
