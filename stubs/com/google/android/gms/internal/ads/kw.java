// Stand-in for the Mobile Ads SDK (not served here): only the members the app calls.
package com.google.android.gms.internal.ads;

import android.content.Context;

import java.io.IOException;

/** Hands out the SDK's signal storage (jw). */
public final class kw {
    private kw() {
    }

    public static jw f(Context context) throws IOException {
        return new jw();
    }
}
