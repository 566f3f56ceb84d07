// Stand-in for the Mobile Ads SDK (not served here): only the members the app calls.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

/** The reward of a rewarded ad, as the SDK's remote side reports it. */
public class Wc {
    public final int amount;

    public Wc(int amount) {
        this.amount = amount;
    }

    /** The reward amount. */
    public int a() throws RemoteException {
        return amount;
    }
}
