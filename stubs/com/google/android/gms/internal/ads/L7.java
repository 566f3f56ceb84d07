// Stand-in for the Mobile Ads SDK (not served here): only the members the app calls.
package com.google.android.gms.internal.ads;

/** Keys of the SDK's feature flags; FlagRegistry answers every one with "off". */
public final class L7 {
    public static final String L5 = "L5";
    public static final String R2 = "R2";
    public static final String S2 = "S2";
    public static final I7 Pa = new I7("Pa");
    public static final String W0 = "W0";
    public static final String X0 = "X0";
    public static final String Y0 = "Y0";

    private L7() {
    }
}
