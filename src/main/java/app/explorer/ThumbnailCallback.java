package app.explorer;

import M4.q_2;
import N4.f_2;

public final class ThumbnailCallback extends f_2 implements q_2 {
    public final ProgramListAdapter adapter;

    public ThumbnailCallback(ProgramListAdapter adapter) {
        super(3);
        this.adapter = adapter;
    }

    @Override
    public void h(MediaItem obj, Object arg1, Object arg2) {
        var showArtwork = (Boolean) arg1;
        var refreshAll = (Boolean) arg2;
        var adapter = this.adapter;
        // uiHandler is built on the main looper, so the view update runs on the UI thread
        // whichever thread calls h.
        adapter.uiHandler.post(new ThumbnailUpdateTask(adapter, obj, showArtwork, refreshAll));
    }
}
