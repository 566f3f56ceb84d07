// Stand-in for the Mobile Ads SDK (not served here): only the members the app calls; no ad is ever shown.
package com.google.android.gms.ads.internal.overlay;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import app.overlay.OverlayParams;

import com.google.android.gms.internal.ads.Rj;

/** The parcel describing one ad overlay; the SDK never builds one here. */
public final class AdOverlayInfoParcel implements Parcelable {
    /** The overlay's host. */
    public interface Host {
        Activity d();
    }

    /** The SDK's version info. */
    public static final class VersionInfo {
        public boolean u;
    }

    public int B;
    public Object t;
    public t1.AdListener s;
    public Rj L;
    public Host u;
    public OverlayParams q;
    public Object z;
    public VersionInfo D = new VersionInfo();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
