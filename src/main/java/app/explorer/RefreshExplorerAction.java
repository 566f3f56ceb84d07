package app.explorer;

import java.util.List;

import app.ads.AdsInitializer;
import app.databinding.ExplorerBinding;
import app.dialog.SelectableAdapter;
import app.player.PlaybackHelper;
import app.player.TaskMediaPlayer;
import app.playlist.PlaylistController;
import jp.gr.java_conf.dbit.browser.FragmentExplorer;
import jp.gr.java_conf.dbit.struct.DirInfo;

/**
 * Coroutine step that shows a loaded directory listing on the explorer. The work runs in j.
 */
public final class RefreshExplorerAction extends G4.h implements M4.p_2 {
    public final FragmentExplorer explorer;
    public final DirInfo dirInfo;
    public final List list;

    public RefreshExplorerAction(E4.d_2 continuation, List list, FragmentExplorer explorer, DirInfo dirInfo) {
        super(continuation);
        this.explorer = explorer;
        this.dirInfo = dirInfo;
        this.list = list;
    }

    @Override
    public final E4.d_2 a(Object obj, E4.d_2 continuation) {
        DirInfo dirInfo = this.dirInfo;
        return new RefreshExplorerAction(continuation, this.list, this.explorer, dirInfo);
    }

    @Override
    public final Object f(Object obj, Object obj2) {
        RefreshExplorerAction action = (RefreshExplorerAction) a((W4.u_2) obj, (E4.d_2) obj2);
        B4.g_2 unit = B4.g_2.c;
        action.j(unit);
        return unit;
    }

    @Override
    public final Object j(Object obj) {
        AdsInitializer.checkFailure(obj);
        SelectableAdapter requireInitialized = this.explorer.adapter;
        if (requireInitialized == null) {
            N4.e.g("adapter");
            throw null;
        }
        // Drag handles show only in favorites. autoSync is set only when the shown item is a file.
        // Checkboxes are off at the root and when there is no file.
        requireInitialized.setHandlesVisible(this.dirInfo.getFile() instanceof FavoritesRoot);
        ProgramListAdapter programadapter = this.explorer.adapter;
        if (programadapter == null) {
            N4.e.g("adapter");
            throw null;
        }
        MediaItem file = this.dirInfo.getFile();
        boolean z = true;
        programadapter.autoSync = file != null && file.isFile();
        SelectableAdapter programadapter2 = this.explorer.adapter;
        if (programadapter2 == null) {
            N4.e.g("adapter");
            throw null;
        }
        MediaItem file2 = this.dirInfo.getFile();
        if (file2 == null || file2 instanceof RootFolder) {
            z = false;
        }
        programadapter2.checkboxEnabled = z;
        ProgramListAdapter programadapter3 = this.explorer.adapter;
        if (programadapter3 == null) {
            N4.e.g("adapter");
            throw null;
        }
        programadapter3.currentFolder = this.dirInfo.getFile();
        // Filters run before the adapter sorts by the explorer's sortType and sortReverse.
        List items = FragmentExplorer.applyFilters(this.explorer, this.list);
        ProgramListAdapter rogramadapter = this.explorer.adapter;
        if (rogramadapter == null) {
            N4.e.g("adapter");
            throw null;
        }
        int i = this.explorer.sortType;
        boolean z2 = this.explorer.sortReverse;

        rogramadapter.updateList(i, z2, items);
        ExplorerBinding explorerbinding = this.explorer.binding;
        if (explorerbinding == null) {
            N4.e.g("binding");
            throw null;
        }

        explorerbinding.listView.b1.p1(this.dirInfo.getPos(), this.dirInfo.getY());
        List playlists = TaskMediaPlayer.playlists;
        PlaylistController folderList = PlaybackHelper.getFolderList();
        MediaItem file3 = this.dirInfo.getFile();
        SelectableAdapter rogramadapter2 = this.explorer.adapter;
        if (rogramadapter2 == null) {
            N4.e.g("adapter");
            throw null;
        }

        // The folder list gets the adapter's filtered and sorted items, not the raw list, so
        // playback order matches the screen.
        folderList.updateFiles(file3, rogramadapter2.items);
        // The directory is pushed only after the list and its position are in place.
        FragmentExplorer.pushDirectory(this.explorer, this.dirInfo);
        this.explorer.updateEmptyViews();
        ExplorerBinding explorerbinding2 = this.explorer.binding;
        if (explorerbinding2 == null) {
            N4.e.g("binding");
            throw null;
        }

        // 8 is View.GONE. The progress view hides only after every step above has finished.
        explorerbinding2.progress.setVisibility(8);
        return B4.g_2.c;
    }
}
