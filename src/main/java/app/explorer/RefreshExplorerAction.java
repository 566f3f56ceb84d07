/*
 * Applies a loaded folder listing to the explorer screen as a coroutine body that has no
 * suspension point. The body sets up the adapter for the folder's type, then filters and sorts the
 * list. It then restores the scroll place saved in dirInfo, hands the shown items to the folder
 * playlist, pushes dirInfo onto the directory stack and hides the progress bar. The explorer's
 * adapter and binding must be initialized first, or the body throws.
 */
package app.explorer;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

import java.util.List;

import kotlin.ResultKt;

import app.databinding.ExplorerBinding;
import app.dialog.SelectableAdapter;
import app.player.PlaybackHelper;
import app.player.TaskMediaPlayer;
import app.playlist.PlaylistController;
import jp.gr.java_conf.dbit.browser.FragmentExplorer;
import jp.gr.java_conf.dbit.struct.DirInfo;

public final class RefreshExplorerAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FragmentExplorer explorer;
    public final DirInfo dirInfo;
    public final List list;

    public RefreshExplorerAction(Continuation continuation, List list, FragmentExplorer explorer, DirInfo dirInfo) {
        super(2, continuation);
        this.explorer = explorer;
        this.dirInfo = dirInfo;
        this.list = list;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        DirInfo dirInfo = this.dirInfo;
        return new RefreshExplorerAction(continuation, this.list, this.explorer, dirInfo);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // create copies the captured explorer, dirInfo and list into a new instance; the scope
        // argument is only cast. The body then runs to the end at once.
        RefreshExplorerAction action = (RefreshExplorerAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume result is rethrown before any screen state changes.
        ResultKt.throwOnFailure(obj);
        SelectableAdapter requireInitialized = this.explorer.adapter;
        if (requireInitialized == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        // Drag handles show only in the favorites root, the one folder whose order
        // ItemActionListener kind 0 moves and saves.
        requireInitialized.setHandlesVisible(this.dirInfo.getFile() instanceof FavoritesRoot);
        ProgramListAdapter programadapter = this.explorer.adapter;
        if (programadapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        MediaItem file = this.dirInfo.getFile();
        boolean z = true;
        // autoSync is set only when dirInfo's file is a file. Checkboxes are enabled for any
        // non-null file except the root folder.
        programadapter.autoSync = file != null && file.isFile();
        SelectableAdapter programadapter2 = this.explorer.adapter;
        if (programadapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        MediaItem file2 = this.dirInfo.getFile();
        if (file2 == null || file2 instanceof RootFolder) {
            z = false;
        }
        programadapter2.checkboxEnabled = z;
        ProgramListAdapter programadapter3 = this.explorer.adapter;
        if (programadapter3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        programadapter3.currentFolder = this.dirInfo.getFile();
        // Filtering happens before updateList sorts by the explorer's sortType and sortReverse, so
        // the adapter receives only filtered items.
        List items = FragmentExplorer.applyFilters(this.explorer, this.list);
        ProgramListAdapter rogramadapter = this.explorer.adapter;
        if (rogramadapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        int i = this.explorer.sortType;
        int z2 = this.explorer.sortReverse;

        rogramadapter.updateList(i, z2, items);
        ExplorerBinding explorerbinding = this.explorer.binding;
        if (explorerbinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        // The scroll happens after the list is replaced, so the saved position and offset apply to
        // the new items.
        explorerbinding.recyclerView.layoutManager.scrollToPositionWithOffset(this.dirInfo.getPos(), this.dirInfo.getY());
        List playlists = TaskMediaPlayer.playlists;
        PlaylistController folderList = PlaybackHelper.getFolderList();
        MediaItem file3 = this.dirInfo.getFile();
        SelectableAdapter rogramadapter2 = this.explorer.adapter;
        if (rogramadapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }

        // The folder playlist receives the adapter's items after updateList, not the raw list.
        folderList.updateFiles(file3, rogramadapter2.items);
        // The push comes after the adapter is filled, so the stack top, which ItemActionListener
        // reads as the current folder, changes only once the folder is shown.
        FragmentExplorer.pushDirectory(this.explorer, this.dirInfo);
        this.explorer.updateEmptyViews();
        ExplorerBinding explorerbinding2 = this.explorer.binding;
        if (explorerbinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        // 8 is View.GONE, so the progress bar is hidden and takes no layout space.
        explorerbinding2.progressBar.setVisibility(8);
        return Unit.INSTANCE;
    }
}
