package com.google.android.gms.internal.auth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

/**
 * The app's own static helpers that the shrinker merged under this name.
 */
public final class g_2 {

    private g_2() {
    }

    /**
     * Registers receiver for filter. The receiver is not exported: it gets the system's broadcasts
     * and the app's own (sent with the app's package), not other apps'.
     */
    public static void E(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }
}
