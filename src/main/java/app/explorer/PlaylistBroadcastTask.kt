package app.explorer

import app.player.PlaybackHelper
import app.util.AppUtils
import jp.gr.java_conf.dbit.browser.FragmentExplorer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PlaylistBroadcastTask(private val explorer: FragmentExplorer) {
    /**
     * The playlist is saved before the broadcast, so receivers reading it see the added items.
     */
    suspend fun run(){
        val items = FragmentExplorer.expandSelectedItems(explorer)
        val playlistRepository = PlaybackHelper.getPlaylistStore()
        playlistRepository.addItems(items)
        playlistRepository.saveState()
        AppUtils.broadcastAction("example.radioplayer.BROADCAST_PLAYLIST_UPDATE")
        // hideProgress is switched to the main dispatcher.
        withContext(Dispatchers.Main) {
            FragmentExplorer.hideProgress(explorer)
        }
    }
}
