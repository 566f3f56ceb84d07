/*
 * Runs one of two activity tasks chosen by mode. Mode 0 refreshes the option drawer, tears down or
 * shows the ad area depending on whether a purchase exists, and rebinds the first added
 * PurchaseDetailFragment. Any other mode starts a consent information request: it builds a
 * ConsentState holding a kind-0 ConsentResultHandler, a weak activity reference and the consent
 * information, then hands that state to both ConsentFormCallbacks objects given to
 * requestConsentInfoUpdate.
 */
package app.player2;

import androidx.fragment.app.Fragment;

import app.reward.ConsentFormCallbacks;
import com.google.android.gms.internal.consent_sdk.zza;
import com.google.android.gms.internal.consent_sdk.zzj;
import consent.ConsentState;
import app.core.DispatchHolder;
import databinding.ActivityMainBinding;
import checks.Check;
import com.google.android.ump.RequestParametersBuilder;
import com.google.android.ump.DebugSettingsBuilder;
import com.google.android.ump.DebugSettings;
import com.google.android.ump.RequestParameters;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import jp.gr.java_conf.dbit.radioplayer.MainActivity;

public final class ConsentRunnable implements Runnable {
    public final int mode;
    public final MainActivity activity;

    public ConsentRunnable(MainActivity mainActivity, int i) {
        this.mode = i;
        this.activity = mainActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MainActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                ArrayList arrayList = MainActivity.defaultDrawerItems;
                Check.e(activity, "this$0");
                activity.fillOptionDrawer();
                // With a purchase, any existing ad is destroyed, the holder's instance and
                // initialized flag are cleared, and the ad layout is hidden (8 is View.GONE).
                if (activity.getPurchase() != null) {
                    DispatchHolder instance = DispatchHolder.instance;
                    if (instance != null) {
                        DispatchHolder.emojiCompat = null;
                        instance.destroyAd();
                    }
                    DispatchHolder.instance = null;
                    DispatchHolder.initialized = false;
                    ActivityMainBinding scaleTableBinding = activity.binding;
                    if (scaleTableBinding == null) {
                        Check.g("binding");
                        throw null;
                    }
                    scaleTableBinding.adLayout.setVisibility(8);
                } else {
                    // Without a purchase the ad layout is shown (0 is View.VISIBLE) and
                    // updateRunnable is posted to run after 3000 ms.
                    ActivityMainBinding scaleTableBinding2 = activity.binding;
                    if (scaleTableBinding2 == null) {
                        Check.g("binding");
                        throw null;
                    }
                    scaleTableBinding2.adLayout.setVisibility(0);
                    activity.updateHandler.postDelayed(activity.updateRunnable, 3000L);
                }
                List fragments = activity.getSupportFragmentManager().getFragments();
                Check.d(fragments, "getFragments(...)");
                // Only the first added PurchaseDetailFragment is found and rebound; with none,
                // nothing more happens.
                Fragment visibleFragment = null;
                for (Fragment fragment : (List<Fragment>) fragments) {
                    if (fragment.isAdded() && (fragment instanceof PurchaseDetailFragment)) {
                        visibleFragment = fragment;
                        break;
                    }
                }
                if (visibleFragment != null) {
                    ((PurchaseDetailFragment) visibleFragment).bindPurchaseDetails();
                    return;
                }
                return;
            default:
                ArrayList arrayList2 = MainActivity.defaultDrawerItems;
                Check.e(activity, "this$0");
                ConsentResultHandler consentResultHandler = new ConsentResultHandler(activity, 0);
                Check.e(activity, "activity");
                ConsentState consentState = new ConsentState();
                // The callback and weak activity reference are set before the request is sent, so
                // the ConsentFormCallbacks holding this state can reach both when it answers.
                consentState.callback = consentResultHandler;
                consentState.activityRef = new WeakReference<>(activity);
                DebugSettingsBuilder settingsBuilder = new DebugSettingsBuilder(activity);
                settingsBuilder.debugGeography = 1;
                DebugSettings debugSettings = settingsBuilder.build();
                RequestParametersBuilder parametersBuilder = new RequestParametersBuilder(1);
                parametersBuilder.underAgeOfConsent = false;
                parametersBuilder.debugSettings = debugSettings;
                RequestParameters parameters = new RequestParameters(parametersBuilder);
                zzj consentInfo = zza.zza(activity).zzb();
                Check.d(consentInfo, "getConsentInformation(...)");
                // The consent information is stored in the state before the request, and the same
                // state object backs both listeners.
                consentState.consentInformation = consentInfo;
                consentInfo.requestConsentInfoUpdate(activity, parameters, new ConsentFormCallbacks(consentState), new ConsentFormCallbacks(consentState));
                return;
        }
    }
}
