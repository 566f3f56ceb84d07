package com.google.android.gms.internal.ads;

/**
 * The app's own view-binding holder of the playlist history dialog (playlist_lock_dialog): q_3 is
 * the root layout and s the list.
 */
public final class KH {
    public Object q_3;
    public Object s;
}
