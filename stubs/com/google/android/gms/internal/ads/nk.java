// Stand-in for the open-source-licence screen's resource holder (play-services-oss-licenses), which is not served here.
package com.google.android.gms.internal.ads;

import android.content.res.Resources;

/** The resources and package name the licence list is read from. */
public final class nk {

    public final Resources resources;
    public final String packageName;
    /** The same two values under the names the licence screen reads. */
    public final Object q;
    public final Object s;

    public nk(Resources resources, String packageName) {
        this.resources = resources;
        this.packageName = packageName;
        this.q = resources;
        this.s = packageName;
    }
}
