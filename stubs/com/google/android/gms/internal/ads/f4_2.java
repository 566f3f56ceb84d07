// Stand-in for the Mobile Ads SDK (not served here): only its name is used.
package com.google.android.gms.internal.ads;

public class f4_2 {
}
