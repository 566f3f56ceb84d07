/*
 * Appends a folder's children to the stored playlist after sorting them by the explorer's sort
 * settings, then saves it and broadcasts the playlist update. Whatever happens, dialogCallback
 * then runs on the main thread.
 */
package app.explorer

import app.player.PlaybackHelper
import app.widget.util.AppHelper
import jp.gr.java_conf.dbit.browser.FragmentExplorer
import app.util.AppUtils
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun savePlaylist(item: MediaItem, explorer: FragmentExplorer) {
    // A null child list throws into the catch, so nothing is added, saved or broadcast. A failure
    // after addItems skips the later steps in the same way.
    try {
        val list = item.getChildren() as MutableList<MediaItem>?

        if (list == null) {
            throw Exception()
        }

        AppHelper.sortBySortMode(
            explorer.sortType, explorer.sortReverse, list
        )

        val controller = PlaybackHelper.getPlaylistStore()
        controller.addItems(list)
        controller.saveState()

        AppUtils.broadcastAction(
            "jp.gr.java_conf.dbit.radioplayer.BROADCAST_PLAYLIST_UPDATE"
        )
    } catch (e: Exception) {
    }

    withContext(Dispatchers.Main) {
        explorer.dialogCallback()
    }
}

/**
 * The launch block of the explorer's append-folder-to-playlist menu.
 */
class SavePlaylist(private val item: MediaItem, private val explorer: FragmentExplorer, completion: Continuation<Unit>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        savePlaylist(item, explorer)
    }
}
