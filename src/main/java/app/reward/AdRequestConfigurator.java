/*
 * Sanitizes the SDK's current request configuration and installs a rebuilt copy on the
 * MobileAdsManager singleton. Child-directed and under-age tags outside -1, 0 and 1 are logged and
 * reset to -1, and a content rating other than G, PG, T or MA becomes null. The replacement is
 * swapped in under the manager's lock and forwarded to the ads service only when one of the two
 * tags changed. Afterwards, a pending initializer in AdViewState triggers an AdsInitializer reload
 * when a DispatchHolder instance exists, and it is cleared either way.
 */
package app.reward;

import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.DispatchHolder;

import adsapi.RequestConfiguration;

import adsservice.AdsServiceProxy;
import adsservice.MobileAdsManager;
import adsservice.RequestConfigurationParcel;

import adinit.AdInitListener;

import x1.AdLog;

import startup.AdsInitializer;

public final class AdRequestConfigurator {
    public static void applyRequestConfiguration(AdInitListener listener) {
        AdViewState.configUpdated = true;
        // Copies exactly ten built-in IDs into a fixed-size list backed by the copy, so
        // AdViewState's array is never exposed directly.
        List<String> testDevices = Arrays.asList(Arrays.copyOf(AdViewState.testDeviceIds, 10));
        MobileAdsManager instance = MobileAdsManager.getInstance();
        RequestConfiguration requestConfiguration = instance.requestConfiguration;
        requestConfiguration.getClass();
        ArrayList arrayList = new ArrayList();
        int childDirectedTag = requestConfiguration.tagForChildDirectedTreatment;
        int underAgeTag = -1;
        if (childDirectedTag != -1 && childDirectedTag != 0 && childDirectedTag != 1) {
            AdLog.warn("Invalid value passed to setTagForChildDirectedTreatment: " + childDirectedTag);
            childDirectedTag = -1;
        }
        int requestedUnderAgeTag = requestConfiguration.tagForUnderAgeOfConsent;
        if (requestedUnderAgeTag != -1 && requestedUnderAgeTag != 0 && requestedUnderAgeTag != 1) {
            AdLog.warn("Invalid value passed to setTagForUnderAgeOfConsent: " + requestedUnderAgeTag);
        } else {
            underAgeTag = requestedUnderAgeTag;
        }
        String rating = requestConfiguration.maxAdContentRating;
        // Null and empty ratings both fall back to null, and an empty rating is not logged; for
        // example "" becomes null with no warning.
        if (rating != null && !"".equals(rating)) {
            if (!"G".equals(rating) && !"PG".equals(rating) && !"T".equals(rating) && !"MA".equals(rating)) {
                AdLog.warn("Invalid value passed to setMaxAdContentRating: ".concat(rating));
                rating = null;
            }
        } else {
            rating = null;
        }
        List<String> list = requestConfiguration.testDeviceIds;
        arrayList.clear();
        if (list != null) {
            arrayList.addAll(list);
        }
        // This second clear drops the configured IDs, so the new configuration carries only the
        // ten built-in IDs.
        arrayList.clear();
        if (testDevices != null) {
            arrayList.addAll(testDevices);
        }
        RequestConfiguration updated = new RequestConfiguration(childDirectedTag, underAgeTag, rating, arrayList);
        MobileAdsManager manager = MobileAdsManager.getInstance();
        manager.getClass();
        Object obj = manager.lock;
        synchronized (obj) {
            RequestConfiguration previous = manager.requestConfiguration;
            manager.requestConfiguration = updated;
            AdsServiceProxy adsServiceProxy = manager.adsService;
            // A change of rating or test devices alone replaces the stored configuration but sends
            // nothing to the service; with no service bound, only the field is replaced.
            if (adsServiceProxy != null && (previous.tagForChildDirectedTreatment != childDirectedTag || previous.tagForUnderAgeOfConsent != underAgeTag)) {
                try {
                    adsServiceProxy.setRequestConfiguration(new RequestConfigurationParcel(updated));
                } catch (RemoteException e) {
                    AdLog.error("Unable to set request configuration parcel.", e);
                }
            }
        }
        if (AdViewState.pendingInitializer != null) {
            if (DispatchHolder.instance != null) {
                DispatchHolder.adsConfigChanged = true;
                AdsInitializer.reload();
            }
            // Cleared even when no DispatchHolder instance exists, so a later call will not reload
            // for this initializer.
            AdViewState.pendingInitializer = null;
        }
    }
}
