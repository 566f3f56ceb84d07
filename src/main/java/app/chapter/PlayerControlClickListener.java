/*
 * Handles clicks on DetailFragment controls in four roles, picked by kind. Kind 0 sends the
 * fragment's result. Kinds 1 and 2 step index backward or forward through items with wrap-around
 * and refresh the UI. Any other kind starts playback, trying in order the matching playlist entry,
 * the folder of the track, a folder built from all checkable items, and finally the single track.
 */
package app.chapter;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.dialog.SettingsManager;
import app.explorer.MediaItem;
import app.overlay.AppHelper;
import app.player.PlaybackHelper;
import app.player.TaskMediaPlayer;
import app.player2.AppState;
import app.playlist.PlaylistController;
import jp.gr.java_conf.dbit.struct.PlaylistKind;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class PlayerControlClickListener implements View.OnClickListener {
    public final int kind;
    public final DetailFragment owner;

    @Override
    public final void onClick(View v) {
        DetailFragment playerService = this.owner;
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter(playerService, "this$0");
                playerService.sendResult();
                return;

            case 1:
                Intrinsics.checkNotNullParameter(playerService, "this$0");
                List<String> list = playerService.items;
                if (list != null) {
                    int size = list.size();
                    // With zero or one item the index is left unchanged.
                    if (size > 1) {
                        // Adding size before subtracting keeps the value non-negative: size 4 and
                        // index 0 give (0 + 4 - 1) % 4 = 3.
                        playerService.index = ((playerService.index + size) - 1) % size;
                        playerService.updateUi();
                    }
                    return;
                }
                return;

            case 2:
                Intrinsics.checkNotNullParameter(playerService, "this$0");
                List<String> list2 = playerService.items;
                if (list2 != null) {
                    int size2 = list2.size();
                    if (size2 > 1) {
                        // Wraps to the start: size 4 and index 3 give (4 + 3 + 1) % 4 = 0.
                        playerService.index = ((size2 + playerService.index) + 1) % size2;
                        playerService.updateUi();
                    }
                    return;
                }
                return;

            default:
                Intrinsics.checkNotNullParameter(playerService, "this$0");
                if (playerService.playMode == PlaylistKind.Playlist) {
                    List listeners = TaskMediaPlayer.playlists;
                    MediaItem mediaItem = playerService.track;
                    PlaylistController playlistController = PlaybackHelper.getPlaylistStore();
                    // Playlist playback starts only if the stored playlist entry at index equals
                    // the track's path. getOrNull gives null for an out-of-range index, and a
                    // missing track compares as null. Otherwise control falls through to the later
                    // cases.
                    if (Intrinsics.areEqual(CollectionsKt.getOrNull(playlistController.getPlaylistInfo().getList(), playerService.index), mediaItem == null ? null : mediaItem.getFilePath())) {
                        playlistController.selectIndex(playerService.index);
                        Context applicationContext = playerService.getContext();
                        PlaybackHelper.startPlaylist(applicationContext, false);
                        return;
                    }
                }
                // Folder mode hands the current track to startFolder.
                if (playerService.playMode == PlaylistKind.Folder) {
                    List listeners = TaskMediaPlayer.playlists;
                    Context applicationContext2 = playerService.getContext();
                    PlaybackHelper.startFolder(applicationContext2, playerService.track);
                    return;
                }
                if (playerService.checkable) {
                    List<String> list3 = playerService.items;
                    if (list3 != null) {
                        ArrayList<MediaItem> resolvedItems = new ArrayList<>();
                        int size3 = list3.size();
                        // Each path is resolved once and cached under its position in trackCache,
                        // so later clicks reuse the resolved MediaItem.
                        for (int i = 0; i < size3; i++) {
                            Object cached = playerService.trackCache.get(Integer.valueOf(i));
                            if (cached == null) {
                                List listeners = TaskMediaPlayer.playlists;
                                String path = list3.get(i);
                                cached = PlaybackHelper.resolveItem(path);
                                playerService.trackCache.put(Integer.valueOf(i), cached);
                            }
                            // Cached values must be MediaItem instances for this cast.
                            resolvedItems.add((MediaItem) cached);
                        }
                        MediaItem trackItem = playerService.track;
                        List listeners = TaskMediaPlayer.playlists;
                        PlaylistController folderController = PlaybackHelper.getFolderList();
                        String parentDir = playerService.parentDir;
                        // Without a parent directory the folder list is not set, and playback
                        // falls back to the single track.
                        if (parentDir != null) {
                            folderController.setDirectory(parentDir, resolvedItems, trackItem);
                            ArrayList<String[]> arrayList2 = AppState.cueList;
                            SettingsManager settings = AppHelper.getSaveData();
                            // With "use_auto_add_in_folders" off, the folder list is still set,
                            // but only the single track is started below.
                            if (settings.getBoolean("use_auto_add_in_folders")) {
                                Context applicationContext3 = playerService.getContext();
                                PlaybackHelper.startFolder(applicationContext3, playerService.track);
                                return;
                            }
                        }
                    }
                }
                List listeners = TaskMediaPlayer.playlists;
                Context applicationContext4 = playerService.getContext();
                // Without a track nothing is started.
                if (playerService.track == null) return;
                PlaybackHelper.startSingle(applicationContext4, playerService.track);
                return;
        }
    }

    public PlayerControlClickListener(DetailFragment playerService, int i) {
        this.kind = i;
        this.owner = playerService;
    }
}
