package app.explorer

import app.player.PlaybackHelper
import app.widget.util.AppHelper as AppCommon
import jp.gr.java_conf.dbit.browser.FragmentExplorer
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun addToPlaylist(item: MediaItem, explorer: FragmentExplorer) {
    // A folder without children ends in the empty catch, but the panel is still hidden.
    try {
        val list = item.getChildren()

        if (list == null) {
            throw Exception()
        }

        // Sorting first keeps the directory order the same as the explorer shows.
        AppCommon.sortBySortMode(
            explorer.sortType, explorer.sortReverse, list
        )

        PlaybackHelper.getFolderList()
            .setDirectoryFromItem(item, list, null as MediaItem?)
        PlaybackHelper.startFolder(explorer.requireContext(), null as MediaItem?)
    } catch (e: Exception) {
    }

    withContext(Dispatchers.Main) {
        ExplorerPanelHideCoroutine(explorer, null).invokeSuspend(Unit)
    }
}

/**
 * The launch block of the explorer's play menu on a folder: plays the folder's files as the folder
 * list. The completion is the one a launch hands to its block; invoke does not need it.
 */
class AddToPlaylist(private val item: MediaItem, private val explorer: FragmentExplorer, completion: Continuation<Unit>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        addToPlaylist(item, explorer)
    }
}
