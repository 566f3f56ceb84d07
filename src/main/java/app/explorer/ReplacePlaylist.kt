package app.explorer

import app.player.PlaybackHelper
import jp.gr.java_conf.dbit.browser.FragmentExplorer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun replacePlaylist(item: MediaItem, explorer: FragmentExplorer) {
    // Without children nothing is replaced, but the panel still hides.
    try {
        val list = item.children

        if (list == null) {
            throw Exception()
        }

        // The new playlist follows the explorer's sort order.
        AppCommon.sortBySortMode(
            explorer.sortType, explorer.sortReverse, list
        )

        PlaybackHelper.replacePlaylist(list)
    } catch (e: Exception) {
    }

    withContext(Dispatchers.Main) {
        explorer.panelHideCoroutine()
    }
}
