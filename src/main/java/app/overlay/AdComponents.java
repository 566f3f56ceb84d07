/*
 * Immutable holder that keeps the ad listener, the overlay callbacks, the event callbacks and six
 * further component objects together as one value. It does no work beyond holding these
 * references.
 */
package app.overlay;

import com.google.android.gms.internal.ads.Fi;
import com.google.android.gms.internal.ads.Rj;
import com.google.android.gms.internal.ads.Tb;
import com.google.android.gms.internal.ads.hf;
import com.google.android.gms.internal.ads.w9;
import com.google.android.gms.internal.ads.x9;

public final class AdComponents {
    public final t1.AdListener adContext;
    public final OverlayCallbacks overlayListener;
    public final hf pipeline;
    public final w9 frameAdapter;
    public final x9 videoAdapter;
    public final EventCallbacks callbacks;
    public final Fi webAdapter;
    public final Rj nativeAdapter;
    public final Tb eventAdapter;

    /**
     * Each argument is stored as given, with no null checks; hf, w9, x9, Fi, Rj and Tb land in
     * pipeline, frameAdapter, videoAdapter, webAdapter, nativeAdapter and eventAdapter.
     */
    public AdComponents(t1.AdListener adContext, OverlayCallbacks overlayListener, hf hf,
                        w9 w9, x9 x9, EventCallbacks callbacks, Fi fi, Rj rj, Tb tb) {
        this.adContext = adContext;
        this.overlayListener = overlayListener;
        this.pipeline = hf;
        this.frameAdapter = w9;
        this.videoAdapter = x9;
        this.callbacks = callbacks;
        this.webAdapter = fi;
        this.nativeAdapter = rj;
        this.eventAdapter = tb;
    }
}
