/*
 * Replaces the playlist with a folder's children, sorted by the explorer's current sort type and
 * direction, then hides the explorer panel on the main thread.
 */
package app.explorer

import app.player.PlaybackHelper
import app.widget.util.AppHelper
import jp.gr.java_conf.dbit.browser.FragmentExplorer
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun replacePlaylist(item: MediaItem, explorer: FragmentExplorer) {
    // A null child list is thrown into the catch, which also takes any failure in sorting or
    // replacing. The panel-hide step below runs in every case.
    try {
        val list = item.getChildren() as MutableList<MediaItem>?

        if (list == null) {
            throw Exception()
        }

        AppHelper.sortBySortMode(
            explorer.sortType, explorer.sortReverse, list
        )

        PlaybackHelper.replacePlaylist(list)
    } catch (e: Exception) {
    }

    withContext(Dispatchers.Main) {
        explorer.panelHideCoroutine()
    }
}

/**
 * The launch block of the explorer's replace-playlist-with-folder menu.
 */
class ReplacePlaylist(private val item: MediaItem, private val explorer: FragmentExplorer, completion: Continuation<Unit>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        replacePlaylist(item, explorer)
    }
}
