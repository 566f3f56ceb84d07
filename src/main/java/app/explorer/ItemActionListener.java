/*
 * Routes list callbacks for several screens through one class. The constructor fixes a target
 * object and an integer kind, and each callback switches on that kind and casts the target to the
 * type that kind expects: the file explorer for 0, the scale list for 1, the chapter list for 4,
 * the playlist for 5, and so on. Positions passed in index the adapter's items list. Several
 * branches write playback positions to the history database or send chapter and playlist
 * broadcasts after acting.
 */
package app.explorer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.CheckBox;

import java.lang.ref.WeakReference;

import androidx.appcompat.widget.PopupMenu;
import checks.Check;
import kotlin.collections.CollectionsKt;
import java.util.ArrayList;
import java.util.List;

import ui.AdsInitializer;
import app.util.AppUtils;
import app.callback.SelectionCallback;
import app.chapter.ChapterListFragment;
import app.chapter.CommentDialog;
import app.chapter.PlaylistFragment;
import app.chapter.PlaylistLockDialog;
import app.chapter.SortDialog;
import app.chapter.SortOption;
import app.databinding.SortBinding;
import databinding.VideoBinding;
import app.dialog.SelectableAdapter;
import app.dialog.SettingsManager;
import app.handlers.ComponentDelegate;
import history.HistoryDatabase;
import app.overlay.AppHelper;
import app.player.PlaybackHelper;
import app.player.TaskMediaPlayer;
import app.player2.AppState;
import app.player2.BasePlayerActivity;
import app.player2.FragmentHostActivity;
import app.player2.ListItem;
import app.player2.PlaylistHistoryCompanion;
import app.player2.PurchaseDetailFragment;
import app.player2.VolumeDialogFragment;
import app.playlist.PlaylistController;
import android.support.v4.media.MediaBrowserCompat;
import com.android.billingclient.api.ProductDetails;
import jp.gr.java_conf.dbit.browser.FragmentExplorer;
import jp.gr.java_conf.dbit.radioplayer.VideoActivity;
import jp.gr.java_conf.dbit.service.AppService;
import jp.gr.java_conf.dbit.struct.CueObject;
import jp.gr.java_conf.dbit.struct.DirInfo;
import jp.gr.java_conf.dbit.struct.FavoriteInfo;
import jp.gr.java_conf.dbit.struct.PlaylistInfo;
import jp.gr.java_conf.dbit.struct.ScaleTable;

/**
 * リスト項目の操作（クリック・長押し・並べ替え）を種別ごとに処理するリスナー
 */
public final class ItemActionListener extends AdsInitializer {
    /** 処理の種別 */
    public final int kind;

    /** 処理の対象 */
    public final Object target;

    /**
     * The target comes first and the kind second. Nothing ties them together, so the caller must
     * pass a target of the type that the kind's branches cast to.
     */
    public ItemActionListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    /** 並べ替えの終了後に変更を保存する */
    @Override
    public void onDragFinished() {
        // Persists lists that onItemMoved has reordered in memory. Kind 0 saves favorites, kind 5
        // saves the playlist, and every other kind does nothing.
        switch (this.kind) {
            case 0:
                ComponentDelegate companion = FavoritesRoot.favoriteStore;
                // Saves the same favorites store whose list onItemMoved kind 0 reorders, so all
                // moves made during the drag are written here.
                companion.saveFavorites();
                return;
            case 5:
                List playlistNames = TaskMediaPlayer.playlists;
                PlaylistController playlistStore = PlaybackHelper.getPlaylistStore();
                // Persists the order produced by onItemMoved, then announces the change with the
                // playlist-update broadcast.
                playlistStore.saveState();
                WeakReference reference = AppService.instanceRef;
                AppUtils.broadcastAction("jp.gr.java_conf.dbit.radioplayer.BROADCAST_PLAYLIST_UPDATE");
                // A drag can shift the store's current index (see onItemMoved), so the fragment's
                // cached currentIndex is refreshed from the store.
                int index = playlistStore.getPlaylistInfo().getIndex();
                ((PlaylistFragment) this.target).currentIndex = index;
                return;
            default:
                return;
        }
    }

    @Override
    public void run() {
        // Refreshes the target's empty-state views for kinds 0, 4 and 5; the other kinds do
        // nothing.
        switch (this.kind) {
            case 0:
                FragmentExplorer explorer2 = (FragmentExplorer) this.target;
                explorer2.updateEmptyViews();
                return;
            case 4:
                String tag = ChapterListFragment.TAG;
                ChapterListFragment fragment = (ChapterListFragment) this.target;
                fragment.updateVisibility();
                return;
            case 5:
                PlaylistFragment playlistFragment = (PlaylistFragment) this.target;
                playlistFragment.updateEmptyState();
                return;
            default:
                return;
        }
    }

    @Override
    public final void onItemClick(SelectableAdapter selectableAdapter, int i) {
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                FragmentExplorer explorer = (FragmentExplorer) obj;
                // Kind 0 looks the item up with getOrNull, so a position past the end of the items
                // list does nothing instead of throwing.
                if (selectableAdapter != null && selectableAdapter.items != null) {
                    MediaItem mediaItemOrNull = (MediaItem) CollectionsKt.getOrNull(selectableAdapter.items, i);
                    if (mediaItemOrNull != null) {
                        String itemPath = mediaItemOrNull.path;
                        Check.e("click:" + itemPath, "text");
                        // Read-only items are not opened. Depending on their type, the tap starts
                        // an account, server or document-tree request, and each result goes to an
                        // ExplorerResultHandler with its own code.
                        if (mediaItemOrNull.isReadOnly()) {

                            if (mediaItemOrNull instanceof DriveFile) {
                                Context context = explorer.getActivity();
                                if (context != null) {
                                    // A checkSelfPermission result of 0 means granted, and the
                                    // account chooser opens at once. Otherwise GET_ACCOUNTS is
                                    // requested first, and the result goes to handler code 6.
                                    if (context.checkSelfPermission("android.permission.GET_ACCOUNTS") != 0) {
                                        explorer.requestPermissions(new String[]{"android.permission.GET_ACCOUNTS"}, new ExplorerResultHandler(explorer, 6));
                                    } else {
                                        explorer.chooseGoogleAccount();
                                    }
                                }
                            } else if (mediaItemOrNull instanceof SmbEntry) {
                                // An SMB entry opens a server edit form with empty arguments; its
                                // result goes to handler code 8.
                                ServerEditFragment serverEditFragment = new ServerEditFragment();
                                serverEditFragment.setArguments(new Bundle());
                                explorer.requestCommand(serverEditFragment, new ExplorerResultHandler(explorer, 8));
                            } else if (mediaItemOrNull instanceof SafDocumentFile) {
                                Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                                // A document-file entry asks the system for a document tree;
                                // handler code 7 receives the result.
                                explorer.launchSecond(intent, new ExplorerResultHandler(explorer, 7));
                            }
                        } else {
                            if (mediaItemOrNull.isFolder()) {
                                // This runs before browseDirectory, so the saved state belongs to
                                // the folder being left.
                                explorer.saveDirPosition();
                                explorer.browseDirectory(new DirInfo(mediaItemOrNull));
                            } else {
                                List playlists = TaskMediaPlayer.playlists;
                                PlaylistController listPlayer = PlaybackHelper.getFolderList();
                                List dirStack = explorer.dirStack;
                                // dirStack must already be initialized; a null stack makes the
                                // click throw.
                                if (dirStack == null) {
                                    Check.g("dirStack");
                                    throw null;
                                }
                                // The last DirInfo on dirStack is the folder currently shown.
                                MediaItem currentDir = ((DirInfo) CollectionsKt.last(dirStack)).getFile();

                                List items = selectableAdapter.items;
                                // In every playback mode below, the folder list is first seeded
                                // with the current folder, all shown items and the tapped item.
                                listPlayer.setDirectoryFromItem(currentDir, items, mediaItemOrNull);
                                ArrayList entries = AppState.items;
                                SettingsManager repeat = AppHelper.getSaveData();
                                // Modes are checked in this order: auto-add-in-folders starts
                                // folder playback, auto-create-playlist replaces the playlist and
                                // starts it, and otherwise the item plays alone. When both flags
                                // are set, the folder mode wins.
                                if (repeat.getBoolean("use_auto_add_in_folders")) {
                                    PlaybackHelper.startFolder(explorer.getContext(), mediaItemOrNull);
                                } else if (repeat.getBoolean("use_auto_create_playlist")) {
                                    // listOf builds a one-element list, so the new playlist holds
                                    // only the tapped item.
                                    List location = CollectionsKt.listOf(mediaItemOrNull);
                                    PlaybackHelper.replacePlaylist(location);

                                    PlaybackHelper.startPlaylist(explorer.getContext(), true);
                                } else {
                                    PlaybackHelper.startSingle(explorer.getContext(), mediaItemOrNull);
                                }
                            }
                        }
                    }
                }
                return;
            case 1:
                ScaleListFragment scaleListFragment = (ScaleListFragment) obj;
                Bundle bundle = new Bundle();
                SelectableAdapter scaleListAdapter = scaleListFragment.adapter;
                // The adapter must be initialized. The position must be in range, because a plain
                // get is used here.
                if (scaleListAdapter == null) {
                    Check.g("adapter");
                    throw null;
                }
                List scaleItems = scaleListAdapter.items;
                ScaleTable scaleObject = (ScaleTable) scaleItems.get(i);
                // The chosen scale's keyIndex is returned under param_key_index, with the keyboard
                // hidden first.
                bundle.putInt("param_key_index", scaleObject.keyIndex);

                scaleListFragment.hideKeyboardAndSendResult(true, bundle);
                return;
            case 2:
                PlaylistLockDialog playlistLockDialog = (PlaylistLockDialog) obj;
                int favoriteIndex = i;
                // changed is read after applyLocks, so updatePlaylist reflects what that call did
                // with the tapped position.
                playlistLockDialog.applyLocks(favoriteIndex);
                Bundle bundle2 = new Bundle();
                bundle2.putBoolean("updatePlaylist", playlistLockDialog.changed);
                playlistLockDialog.sendFlagResult(true, bundle2);
                playlistLockDialog.dismiss();
                return;
            case 3:
                if (selectableAdapter != null) {
                    List items2 = selectableAdapter.items;
                    SortOption sortOption = (SortOption) items2.get(i);
                    if (sortOption != null) {
                        SortDialog sortDialog = (SortDialog) obj;
                        Bundle bundle3 = new Bundle();
                        bundle3.putString("sort_type", sortOption.key);
                        SortBinding binding = sortDialog.binding;
                        if (binding == null) {
                            Check.g("binding");
                            throw null;
                        }

                        boolean z = ((CheckBox) binding.historyCheck).isChecked();
                        bundle3.putBoolean("add_history", z);
                        // A result code of -1 is Activity.RESULT_OK. The bundle carries the chosen
                        // sort key and the history checkbox state.
                        sortDialog.sendResult(-1, bundle3);
                        sortDialog.dismiss();
                    }
                }
                return;
            case 4:
                ChapterListFragment chapterListFragment = (ChapterListFragment) obj;
                // Chapter taps are ignored while path is empty. A null adapter, list or item also
                // does nothing.
                if (chapterListFragment.path.length() != 0) {
                    if (selectableAdapter != null) {
                        List cuesheetList = selectableAdapter.items;
                        if (cuesheetList != null) {
                            CueObject cueObject = (CueObject) cuesheetList.get(i);
                            if (cueObject != null) {
                                long j = cueObject.msec;
                                ChapterListFragment chapterListFragment2 = (ChapterListFragment) obj;
                                // With playbackState 3, the chapter time is sent to the target as
                                // command 5005. In any other state, the time is stored as the
                                // history position for path instead.
                                if (chapterListFragment2.playbackState == 3) {
                                    chapterListFragment2.dispatchCommand(j, 5005, null);
                                } else {
                                    String chapterPath = chapterListFragment2.path;
                                    Check.e(chapterPath, "path");
                                    // History writes are serialized on PlaybackHelper.INSTANCE.
                                    // When there is no database instance, the write is skipped
                                    // without error.
                                    synchronized (PlaybackHelper.INSTANCE) {
                                        HistoryDatabase instance = HistoryDatabase.instance;
                                        if (instance != null) {
                                            instance.setPosition(chapterPath, j);
                                        }
                                    }
                                }
                                String chapterTag = ChapterListFragment.TAG;
                                Bundle positionBundle = new Bundle();
                                // Listeners receive the tapped chapter's list position, not its
                                // time, through the chapter-position broadcast.
                                positionBundle.putInt("position", i);
                                WeakReference reference = AppService.instanceRef;
                                AppUtils.broadcastActionWithExtras("jp.gr.java_conf.dbit.radioplayer.BROADCAST_CHAPTER_POSITION_UPDATE", positionBundle);
                            }
                        }
                    }
                }
                return;
            case 5:
                PlaylistFragment playlistFragment = (PlaylistFragment) obj;
                List playlistNames = TaskMediaPlayer.playlists;
                PlaylistController playlistStore = PlaybackHelper.getPlaylistStore();
                int index = i;
                // The store's index is set to the tapped position before startPlaylist is called
                // with it.
                playlistStore.selectIndex(index);
                PlaybackHelper.startPlaylist(playlistFragment.getContext(), true);
                return;
            case 6:
                BasePlayerActivity basePlayerActivity = (BasePlayerActivity) obj;
                // Kind 6 follows the same flow as kind 4, but seeks through the media session. If
                // the browser is connected and the activity is resumed, the transport controls
                // seek. If it is connected but not resumed, nothing seeks. If it is disconnected,
                // the time is stored in history.
                if (basePlayerActivity.path.length() != 0) {
                    int state = FragmentHostActivity.STATE;
                    com.google.android.gms.internal.auth.m_2.s("DrawerChapterArrayAdapter:onClick:pos=" + i);
                    SelectableAdapter chapterAdapter = ((BasePlayerActivity) obj).chapterAdapter;
                    if (chapterAdapter == null) {
                        Check.g("adapterChapter");
                        throw null;
                    }
                    CueObject adapterCheapterItem = (CueObject) CollectionsKt.getOrNull(chapterAdapter.items, i);
                    // getOrNull with a 0 fallback means an out-of-range position uses time 0. For
                    // example, a position of 10 on a 5-item list gives msec 0.
                    long msec = adapterCheapterItem != null ? adapterCheapterItem.msec : 0L;
                    BasePlayerActivity basePlayerActivity3 = (BasePlayerActivity) obj;
                    MediaBrowserCompat mediaBrowser = basePlayerActivity3.mediaBrowser;
                    if (mediaBrowser == null) {
                        Check.g("mediaBrowser");
                        throw null;
                    }
                    // mediaBrowser must be initialized, or this click throws before any seek or
                    // history write.
                    if (mediaBrowser.isConnected()) {
                        com.google.android.gms.internal.auth.m_2.s("mediaControllerSeek:mSec=" + msec);
                        FragmentHostActivity fragmentHostActivity = (BasePlayerActivity) obj;
                        if (fragmentHostActivity.resumed) {
                            android.support.v4.media.session.MediaControllerCompat.getMediaController(fragmentHostActivity).getTransportControls().seekTo(msec);
                        }
                    } else {
                        String path = ((BasePlayerActivity) obj).path;
                        Check.e(path, "path");
                        synchronized (PlaybackHelper.INSTANCE) {
                            HistoryDatabase instance = HistoryDatabase.instance;
                            if (instance != null) {
                                instance.setPosition(path, msec);
                            }
                        }
                    }
                    String chapterTag = ChapterListFragment.TAG;
                    Bundle positionBundle = new Bundle();
                    positionBundle.putInt("position", i);
                    WeakReference reference = AppService.instanceRef;
                    AppUtils.broadcastActionWithExtras("jp.gr.java_conf.dbit.radioplayer.BROADCAST_CHAPTER_POSITION_UPDATE", positionBundle);
                }
                return;
            case 7:
                PurchaseDetailFragment purchaseDetailFragment = (PurchaseDetailFragment) obj;
                if (selectableAdapter != null) {
                    List items3 = selectableAdapter.items;
                    ProductDetails trackItem = (ProductDetails) items3.get(i);
                    if (trackItem != null) {
                        // The tapped ProductDetails is forwarded to the fragment as command 11002;
                        // a null adapter or item does nothing.
                        purchaseDetailFragment.dispatchCommand(trackItem, 11002, null);
                    }
                }
                return;
            default:
                // Every other kind, including any unexpected value, treats the target as a
                // VideoActivity. The drawer closes first, then the item type chooses finish, a
                // controls toggle or the volume dialog; other types only close the drawer.
                VideoActivity videoActivity = (VideoActivity) obj;
                VideoBinding videoBinding = videoActivity.binding;
                if (videoBinding == null) {
                    Check.g("binding");
                    throw null;
                }
                videoBinding.drawer.closeDrawer(3);
                if (selectableAdapter != null) {
                    List items4 = selectableAdapter.items;
                    ListItem listItem = (ListItem) items4.get(i);
                    if (listItem != null) {
                        // Item types are matched against fixed ids; any unmatched type just
                        // returns.
                        switch (listItem.type) {
                            case 2131231032:
                                videoActivity.finish();
                                return;
                            case 2131231040:
                                videoActivity.toggleControls();
                                return;
                            case 2131231041:
                                VolumeDialogFragment volumeDialogFragment = new VolumeDialogFragment();
                                videoActivity.showDialogFragment(volumeDialogFragment, "volume", new PlaylistHistoryCompanion(videoActivity, 3));
                                return;
                            default:
                                return;
                        }
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public boolean onItemLongClick(SelectableAdapter selectableAdapter, View view, int i) {
        // The return value tells the caller whether the long press was consumed. z starts false
        // and later records whether the saved last_path and last_mode preferences keep one menu
        // entry.
        boolean z = false;
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                // Kind 0 returns true whenever the item exists, even when no menu appears because
                // the context or the current folder is null or the menu is empty.
                if (selectableAdapter != null && selectableAdapter.items != null) {
                    MediaItem selectedItem = (MediaItem) selectableAdapter.items.get(i);
                    if (selectedItem != null) {
                        FragmentExplorer explorer = (FragmentExplorer) obj;
                        Context context = explorer.getContext();
                        if (context != null) {
                            List dirStack = explorer.dirStack;
                            if (dirStack == null) {
                                Check.g("dirStack");
                                throw null;
                            }
                            MediaItem itemPath = ((DirInfo) CollectionsKt.last(dirStack)).getFile();
                            if (itemPath != null) {
                                PopupMenu mLayoutBinding = new PopupMenu(context, view);
                                // The menu resource depends on the current folder first and the
                                // item second. The root folder and favorites each have their own
                                // menu, a folder item elsewhere gets another, and everything else
                                // keeps the default.
                                int drawableHeaderDocument = 2131558401;
                                if (itemPath instanceof RootFolder) {
                                    drawableHeaderDocument = 2131558403;
                                } else if (itemPath instanceof FavoritesRoot) {
                                    drawableHeaderDocument = 2131558400;
                                } else if (selectedItem.isFolder()) {
                                    drawableHeaderDocument = 2131558402;
                                }
                                MenuInflater inflater = mLayoutBinding.getMenuInflater();
                                Menu popupMenu = mLayoutBinding.getMenu();

                                inflater.inflate(drawableHeaderDocument, popupMenu);
                                Check.d(popupMenu, "getMenu(...)");

                                // An empty inflated menu is not shown.
                                if (popupMenu.size() != 0) {
                                    // Only the default menu is trimmed. One entry is removed
                                    // according to the two auto-play preferences, with
                                    // auto-add-in-folders checked first; when only
                                    // auto-create-playlist is set, nothing is removed. Another
                                    // entry goes for items that are not playable.
                                    if (drawableHeaderDocument == 2131558401) {
                                        ArrayList cmds = AppState.items;
                                        SettingsManager autoCheckboxInFolder = AppHelper.getSaveData();
                                        int i2 = autoCheckboxInFolder.getBoolean("use_auto_add_in_folders") ? 2131230979 : autoCheckboxInFolder.getBoolean("use_auto_create_playlist") ? 0 : 2131230985;
                                        if (i2 != 0) {
                                            popupMenu.removeItem(i2);
                                        }
                                        if (!selectedItem.isPlayable()) {
                                            popupMenu.removeItem(2131230982);
                                        }
                                    }
                                    ArrayList typePlaylist = AppState.items;
                                    // The final entry stays only if last_path is non-empty and
                                    // last_mode is playlist or single. Null preferences count as
                                    // empty strings, so that entry is removed.
                                    String mPlayerMode = AppHelper.getPrefString("last_path", "");
                                    if (mPlayerMode == null) {
                                        mPlayerMode = "";
                                    }
                                    if (mPlayerMode.length() > 0) {
                                        String prefString = AppHelper.getPrefString("last_mode", "");
                                        String last_mode = prefString != null ? prefString : "";
                                        if (last_mode.equals("playlist")) {
                                            z = true;
                                        } else if (last_mode.equals("single")) {
                                            z = true;
                                        }
                                    }
                                    if (!z) {
                                        popupMenu.removeItem(2131230980);
                                    }
                                    // The explorer itself handles the chosen menu item.
                                    mLayoutBinding.setOnMenuItemClickListener(explorer);
                                    mLayoutBinding.show();
                                }
                            }
                        }
                        return true;
                    }
                }
                return false;
            case 1:
                ScaleListFragment fragment = (ScaleListFragment) obj;
                Context context2 = fragment.getContext();
                if (context2 != null) {
                    PopupMenu mLayoutBinding2 = new PopupMenu(context2, view);
                    MenuInflater inflater2 = mLayoutBinding2.getMenuInflater();
                    Menu menu2 = mLayoutBinding2.getMenu();
                    inflater2.inflate(2131558413, menu2);
                    mLayoutBinding2.setOnMenuItemClickListener(fragment);
                    mLayoutBinding2.show();
                }
                // Kind 1 returns true even without a context, when no menu was shown.
                return true;
            case 4:
                if (selectableAdapter != null && selectableAdapter.items != null) {
                    CueObject cueObject = (CueObject) selectableAdapter.items.get(i);
                    if (cueObject != null) {
                        ChapterListFragment chapterListFragment = (ChapterListFragment) obj;
                        String path = chapterListFragment.path;
                        long j = cueObject.msec;
                        String comment = cueObject.comment;
                        Check.d(comment, "comment");
                        Check.e(path, "path");
                        Bundle bundle = new Bundle();
                        bundle.putString("path", path);
                        bundle.putLong("time", j);
                        bundle.putString("comment", comment);
                        CommentDialog commentDialog = new CommentDialog();
                        commentDialog.setArguments(bundle);
                        // The comment editor opens with the long-pressed chapter's path, time and
                        // comment. A SelectionCallback of kind 4, holding this adapter, receives
                        // its result.
                        chapterListFragment.bindDataWithRefresh(commentDialog, "edit comment", new SelectionCallback(chapterListFragment, 4, selectableAdapter));
                        return true;
                    }
                }
                return false;
            case 5:
                if (selectableAdapter != null) {
                    MediaItem selectedItem2 = (MediaItem) selectableAdapter.items.get(i);
                    PlaylistFragment playlistFragment = (PlaylistFragment) obj;
                    Context context3 = playlistFragment.getContext();
                    if (context3 != null) {
                        PopupMenu mLayoutBinding3 = new PopupMenu(context3, view);
                        mLayoutBinding3.getMenuInflater().inflate(2131558411, mLayoutBinding3.getMenu());
                        mLayoutBinding3.setOnMenuItemClickListener(playlistFragment);
                        mLayoutBinding3.show();
                    }
                }
                // Kind 5 returns true even when the adapter is null or there is no context to show
                // the menu.
                return true;
            default:
                // Kinds without their own branch fall back to the base class.
                return super.onItemLongClick(selectableAdapter, view, i);
        }
    }

    @Override
    public void onItemMoved(int i, int i2) {
        switch (this.kind) {
            case 0:
                ComponentDelegate companion = FavoritesRoot.favoriteStore;
                ComponentDelegate favoritestore = companion;
                synchronized (MediaStoreHelper.INSTANCE) {
                    FavoriteInfo favoriteInfo = favoritestore.getFavoriteInfo();
                    List list = favoriteInfo.getList();
                    // Removing and then inserting places the item at final position i2 in either
                    // direction. For example, [A,B,C,D] moved from 1 to 3 becomes [A,C,D,B].
                    // Favorites are saved only later, in onDragFinished.
                    Object item = list.remove(i);
                    list.add(i2, item);
                }
                return;
            case 5:
                List playlistNames = TaskMediaPlayer.playlists;
                PlaylistController playlistStore = PlaybackHelper.getPlaylistStore();
                // Under PlaybackHelper.LOCK, the list and the objects list get the same move, so
                // both stay aligned index by index.
                synchronized (PlaybackHelper.LOCK) {
                    PlaylistInfo playlistInfo = playlistStore.getPlaylistInfo();
                    List list2 = playlistInfo.getList();
                    Object item2 = list2.remove(i);
                    list2.add(i2, item2);
                    List names = playlistInfo.getObjects();
                    Object cueObject = names.remove(i);
                    names.add(i2, cueObject);
                    // The current index follows a dragged current entry. A current entry between
                    // the source and the target shifts by one; for example, current 3 with a move
                    // from 1 to 3 sets it to 2.
                    int current = playlistInfo.getIndex();
                    if (i == current) {
                        playlistInfo.setIndex(i2);
                    } else if (i < current && current <= i2) {
                        playlistInfo.setIndex(current - 1);
                    } else if (i2 <= current && current < i) {
                        playlistInfo.setIndex(current + 1);
                    }
                }
                return;
            default:
                return;
        }
    }
}
