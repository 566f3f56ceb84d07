// Stand-in for the Mobile Ads SDK (not served here): only the members the app calls.
package com.google.android.gms.internal.ads;

import java.util.HashMap;
import java.util.Map;

public class Em {
    public final HashMap a = new HashMap();

    public void a(Map params, boolean immediate) {
    }
}
