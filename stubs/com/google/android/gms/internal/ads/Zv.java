// Stand-in for the Mobile Ads SDK (not served here): only the members the app calls.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

/** The clearcut logger connection: whether it is set, and its remote side. */
public class Zv {
    /** The remote logger. */
    public static class Remote {
        public void r3(byte[] data) throws RemoteException {
        }

        public void a1(int value) throws RemoteException {
        }

        public void x(int value) throws RemoteException {
        }

        public void t0() throws RemoteException {
        }

        public void b() throws RemoteException {
        }
    }

    public boolean b;
    public final Remote a = new Remote();
}
