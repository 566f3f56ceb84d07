/*
 * Puts the selected non-folder files at the front of the stored playlist, keeping its path list
 * and object list in step. The edit happens under PlaybackHelper.LOCK. Saving, the playlist-update
 * broadcast and hiding the progress on the main thread follow only after the lock is released.
 */
package app.explorer

import app.player.PlaybackHelper
import app.util.AppUtils
import com.google.android.gms.internal.auth.m_2
import jp.gr.java_conf.dbit.browser.FragmentExplorer
import jp.gr.java_conf.dbit.service.AppService
import jp.gr.java_conf.dbit.struct.PlaylistInfo
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun insertIntoPlaylist(explorer: FragmentExplorer) {
    val list = FragmentExplorer.expandSelectedItems(explorer)

    val controller = PlaybackHelper.getPlaylistStore()

    synchronized(PlaybackHelper.LOCK) {
        val playlistInfo: PlaylistInfo = controller.playlistInfo
        val list2: MutableList<String> = ArrayList<String>()
        val list3: MutableList<MediaItem?> = ArrayList<MediaItem?>()

        // Folders are skipped, so list2 and list3 grow together and stay the same length.
        for (mediaItem in list) {
            if (!mediaItem.isFolder) {
                val filePath: String = mediaItem.filePath
                list2.add(filePath)
                // The check covers both the queued objects and those gathered earlier in this
                // call, so a path selected twice also takes the other branch.
                val obj = PlaybackHelper.resolveItem(filePath)
                // An item already queued gets a fresh instance for the same path
                val file = if (!playlistInfo.objects
                        .contains(obj) && !list3.contains(obj)
                ) obj
                else m_2.v(filePath)
                list3.add(file)
            }
        }

        // Shifting the index keeps it on the same entry after the prepend. With index 2 and three
        // files inserted, it becomes 5. A negative index is left unchanged.
        if (playlistInfo.index >= 0) {
            playlistInfo.index += list2.size
        }

        playlistInfo.list.addAll(0, list2)
        playlistInfo.objects.addAll(0, list3)
    }

    controller.saveState()
    AppUtils.broadcastAction(
        "jp.gr.java_conf.dbit.radioplayer.BROADCAST_PLAYLIST_UPDATE"
    )

    withContext(Dispatchers.Main) {
        HideProgressJobB(explorer, null).invokeSuspend(Unit)
    }
}

/**
 * The launch block of the explorer's insert-into-playlist menu.
 */
class InsertIntoPlaylist(private val explorer: FragmentExplorer, completion: Continuation<Unit>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        insertIntoPlaylist(explorer)
    }
}
