package app.explorer

import app.player.PlaybackHelper
import jp.gr.java_conf.dbit.browser.FragmentExplorer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun addToPlaylist(item: MediaItem, explorer: FragmentExplorer) {
    // A folder without children ends in the empty catch, but the panel is still hidden.
    try {
        val list = item.children

        if (list == null) {
            throw Exception()
        }

        // Sorting first keeps the directory order the same as the explorer shows.
        AppCommon.sortBySortMode(
            explorer.sortType, explorer.sortReverse, list
        )

        PlaybackHelper.directoryStore
            .setDirectoryFromItem(item, list, null as MediaItem?)
        PlaybackHelper.setPlaylist(explorer.requireContext(), null as MediaItem?)
    } catch (e: Exception) {
    }

    withContext(Dispatchers.Main) {
        explorer.explorerPanelHideCoroutine()
    }
}
