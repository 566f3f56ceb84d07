// Stand-in for the Mobile Ads SDK (not served here): only the members the app calls.
package com.google.android.gms.internal.ads;

import java.io.IOException;

/** The SDK's signal storage; the stand-in stores nothing, so there is nothing to clear. */
public class jw {
    public void d(boolean paid) throws IOException {
    }
}
