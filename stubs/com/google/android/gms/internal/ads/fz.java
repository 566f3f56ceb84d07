// Stand-in for the Mobile Ads SDK (not served here): only the members the app calls.
package com.google.android.gms.internal.ads;

public class fz implements Runnable {
    public fz(Object target, int kind, Object value) {
    }

    @Override
    public void run() {
    }
}
