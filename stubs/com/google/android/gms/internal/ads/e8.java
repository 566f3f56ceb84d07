// Stand-in for a flag holder of the Mobile Ads SDK (not served here): only the members the app calls.
package com.google.android.gms.internal.ads;

/** The SDK's flags; g says whether the stored app settings are reset. Every flag is off. */
public final class e8 {
    /** One flag of the SDK. */
    public static final class Flag {
        public Object p() {
            return Boolean.FALSE;
        }
    }

    public static final Flag g = new Flag();
}
