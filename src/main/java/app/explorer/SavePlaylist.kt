package app.explorer

import app.player.PlaybackHelper
import jp.gr.java_conf.dbit.browser.FragmentExplorer
import jp.gr.java_conf.dbit.service.AppService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun savePlaylist(item: MediaItem, explorer: FragmentExplorer) {
    // Missing children or any other exception is swallowed, and the dialog callback still runs.
    try {
        val list = item.children

        if (list == null) {
            throw Exception()
        }

        // The children take the explorer's current sort mode and direction before they are
        // appended.
        AppCommon.sortBySortMode(
            explorer.sortType, explorer.sortReverse, list
        )

        val controller = PlaybackHelper.playlistStore
        controller.addItems(list)
        controller.saveState()

        AppService.broadcastAction(
            "com.example.radioplayer.BROADCAST_PLAYLIST_UPDATE"
        )
    } catch (e: Exception) {
    }

    withContext(Dispatchers.Main) {
        explorer.dialogCallback()
    }
}
