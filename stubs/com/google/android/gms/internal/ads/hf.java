// Stand-in for the Mobile Ads SDK (not served here): only the members the app calls.
package com.google.android.gms.internal.ads;

import java.util.Map;

public class hf implements ka {
    @Override
    public void a(String name, Map params) {
    }

    public void d0() {
    }
}
