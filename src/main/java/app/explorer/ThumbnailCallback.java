/*
 * Three-argument callback that ProgramListAdapter.loadArtwork attaches to a MediaItem. When it is
 * invoked with the item and two Boolean flags, it posts a ThumbnailUpdateTask to the adapter's
 * main-looper handler, so the view update runs on the UI thread whichever thread calls it.
 */
package app.explorer;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class ThumbnailCallback extends Lambda implements Function3 {
    public final ProgramListAdapter adapter;

    public ThumbnailCallback(ProgramListAdapter adapter) {
        super(3);
        this.adapter = adapter;
    }

    @Override
    public Object invoke(Object obj, Object arg1, Object arg2) {
        var showArtwork = (Boolean) arg1;
        var refreshAll = (Boolean) arg2;
        var adapter = this.adapter;
        adapter.uiHandler.post(new ThumbnailUpdateTask(adapter, (MediaItem) obj, showArtwork, refreshAll));
        return Unit.INSTANCE;
    }
}
