// Stand-in for the Mobile Ads SDK (not served here): only the members the app calls.
package com.google.android.gms.internal.ads;

import android.content.Context;

public class kc {
    public kc(Context context, Object payload) {
    }

    public void f(Object callback) {
    }
}
